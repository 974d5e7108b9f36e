/*
 * Callback with three outcomes (success, cancel and error), none of which passes any data.
 */
package com.obvator.glolib.sdk.callback;

public interface UserCenterCallback {

    /**
     * 操作成功
     */
    void onSuccess();

    /**
     * 取消操作
     */
    void onCancel();

    /**
     * 操作失败
     */
    void onError();
    
}
