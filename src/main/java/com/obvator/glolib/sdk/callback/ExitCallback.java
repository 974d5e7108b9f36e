package com.obvator.glolib.sdk.callback;

/**
 * Game exit callback
 */
public interface ExitCallback {

    /**
     * Exit game
     */
    void onSuccess();
    
    /**
     * Cancel exit.
     */
    void onCancel();
}
