package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

/**
 * Same shape as LoginCenterCallback, but registered separately and left in place by clearCallback.
 */
public interface SwitchLoginCallback {

    /**
     * login callback
     *
     * @param loginResult
     */
    void onSuccess(YGSDKLoginResult loginResult);

    /**
     * login cancel
     */
    void onCancel();

    /**
     * login error
     */
    void onError();
}
