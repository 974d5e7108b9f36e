/*
 * Callback with no arguments that reports some work is complete.
 */
package com.obvator.lib.tload;

public interface OnTLoadListener {
    void onComplete();
}
