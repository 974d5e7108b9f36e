/*
 * Callback with one method that takes no arguments, so it can be given as a lambda.
 */
package com.obvator.glolib.sdk.callback;

/**
 * SDK操作完成回调
 */
public interface YGSDKOnClickListener {

    void onClick();
}
