/*
 * Callback with one no-argument method, onComplete, which returns nothing.
 */
package com.obvator.glolib.sdk.callback;

public interface OnCallbackPermission {


    /**
     * OnCallbackPermissionComplete.
     */
    void onComplete();
}
