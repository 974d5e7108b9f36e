/*
 * Stands in for the SDK lifecycle: init, checkUpdate and exit only log, and outcomes reach the
 * game through the init and exit notifier methods. Each notifier forwards to the listener that
 * YcEasyUser holds and does nothing more than log when none is registered. The coded failure
 * methods pass the caller's code and send a null message as an empty string. The Throwable failure
 * methods print the throwable and report code 1003 with its message.
 */
package com.zenrivex.apiadapter.undefined;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.ISdkAdapter;
import com.zenrivex.ex.ExUtils;

public class SdkAdapter implements ISdkAdapter {

    private static final String TAG = "channel.undefined";

    private static SdkAdapter sdkAdapter = null;

    /**
     * 单例
     */
    public static SdkAdapter getInstance() {

        if (sdkAdapter == null) {
            sdkAdapter = new SdkAdapter();
        }
        return sdkAdapter;
    }

    @Override
    public void init(Activity activity) {
        // This does not call initSuccessed, so the init listener hears nothing from this call
        // alone.
        Log.d(TAG, "init: ");
    }

    @Override
    public void checkUpdate(Activity activity) {
        Log.d(TAG, "checkUpdate: ");
    }

    @Override
    public void exit(Activity activity) {
        // Like init, this triggers neither exitSuccessed nor exitFailed.
        Log.d(TAG, "exit: ");
    }

    @Override
    public String getChannelSdkVersion() {
        // A fixed string reported as the channel SDK version; nothing here computes it.
        return "3.0.0_12031";
    }

    @Override
    public String getSdkSubVersion() {
        return "1.0.1";
    }

    /**
     * 是否显示兜底退出框
     */

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (YcEasyUser.getInstance().getInitListener() != null) {
            YcEasyUser.getInstance().getInitListener().onSuccess();
        }
    }

    public void initFailed(int errCode, String msg) {
        Log.e(TAG, "init failed:" + msg);
        if (YcEasyUser.getInstance().getInitListener() != null) {
            YcEasyUser.getInstance().getInitListener().onFailed(errCode, msg == null ? "" : msg);
        }
    }

    public void initFailed(Throwable e) {
        Log.e(TAG, "init failed");
        ExUtils.printThrowableInfo(e);
        if (YcEasyUser.getInstance().getInitListener() != null) {
            // getMessage may return null here, whereas the coded overload never passes null.
            YcEasyUser.getInstance().getInitListener().onFailed(1003, e.getMessage());
        }
    }

    public void exitSuccessed() {

        Log.d(TAG, "exit successed");
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onSuccess();
        }
    }

    public void exitFailed(int errCode, String msg) {

        Log.e(TAG, "exit failed :" + msg);
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onFailed(errCode, msg == null ? "" : msg);
        }
    }

    /**
     * Reports code 1003 to the exit listener, the same code used for init failures from a
     * Throwable.
     */
    public void exitFailed(Throwable e) {

        Log.e(TAG, "exit failed");
        ExUtils.printThrowableInfo(e);
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onFailed(1003, e.getMessage());
        }
    }
}
