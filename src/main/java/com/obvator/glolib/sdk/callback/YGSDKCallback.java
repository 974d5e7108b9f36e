/*
 * Generic callback with three outcomes, where success, cancel and error each receive a value of
 * type RESULT.
 */
package com.obvator.glolib.sdk.callback;

public interface YGSDKCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel(RESULT result);

    void onError(RESULT result);

}
