/*
 * Receives YGSDKStatus events; CallbackManager keeps a single registered instance.
 */
package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.base.YGSDKStatus;

public interface StatusListener {
    void onStatusUpdate(YGSDKStatus status);
}
