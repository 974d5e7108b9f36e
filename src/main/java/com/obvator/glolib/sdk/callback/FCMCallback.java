package com.obvator.glolib.sdk.callback;

/**
 * Has only a success method, so no call ever reports a failed lookup.
 */
public interface FCMCallback {

    /**
     * FCM Callback
     * @param token
     */
    void onSuccess(String token);
    
}
