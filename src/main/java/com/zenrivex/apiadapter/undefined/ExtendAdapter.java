/*
 * Answers extension-function requests by declining them. isFunctionSupported reports false for
 * every event code, and the call methods return without acting on the activity, the parameters or
 * any listener.
 */
package com.zenrivex.apiadapter.undefined;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IExtendAdapter;
import com.zenrivex.notifier.BaseListener;

public class ExtendAdapter implements IExtendAdapter {

    private static final String TAG = "channel.undefined";

    private static ExtendAdapter extendAdapter=null;


    /**
     * 单例
     */
    public static ExtendAdapter getInstance() {

        if (extendAdapter == null) {
            extendAdapter = new ExtendAdapter();
        }
        return extendAdapter;
    }

    @Override
    public boolean isFunctionSupported(int functionEvent) {
        Log.d(TAG,"isFunctionSupported");
        // The result is false whatever the event code.
        return false;
    }

    @Override
    public String callFunction(Activity activity, int functionEvent) {
        Log.d(TAG,"callFunction");
        // Returns an empty string rather than null, so callers can use the result directly.
        return "";
    }

    /**
     * Unlike the other call methods, this one neither logs nor invokes the listener, so anyone
     * waiting on that listener gets no callback.
     */
    @Override
    public void callFunction(Activity activity, int functionEvent, BaseListener listener) {
    }

    @Override
    public void callFunctionWithParams(Activity activity, int functionEvent, Object... param) {
        Log.d(TAG,"callFunctionWithParams");
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int functionEvent, BaseListener listener,
                                               Object... param) {
        Log.d(TAG,"callFunctionWithParamsCallBack");
    }
}
