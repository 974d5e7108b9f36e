/*
 * Callback with one method, onLogout, which takes no arguments.
 */
package com.obvator.glolib.sdk.callback;

public interface LogoutCallback {

    /**
     * Logout callback
     */
    void onLogout();
    
}
