package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

/**
 * Only onSuccess carries a result; onCancel and onError pass no detail.
 */
public interface LoginCenterCallback {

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
