/*
 * Receives the server order check: the result on success, otherwise a numeric error code.
 */
package com.obvator.glolib.sdk.payment.model;

public interface OnPayV3Auth {
    void onSuccess(PayAuthResult result);
    void onError(int errorcode);
}
