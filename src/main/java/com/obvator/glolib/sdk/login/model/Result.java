/*
 * Four possible outcomes: success, cancellation, failure and an already-existing case.
 */
package com.obvator.glolib.sdk.login.model;

public enum Result {
    SUCCESS,
    CANCEL,
    FAILED,
    EXIST,
}
