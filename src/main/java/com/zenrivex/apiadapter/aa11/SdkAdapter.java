/*
 * Initialises the channel by registering login, user-centre, switch-account, payment and exit
 * callbacks on the YGSDK singleton. Each callback outcome is routed to UserAdapter, PayAdapter or
 * this class's own exit helpers. The init and exit helpers report to listeners held by YcEasyUser
 * and skip any listener that is not set. The shown routes from YGSDK results to UserAdapter and
 * PayAdapter exist only through these callbacks, so init has to run first.
 */
package com.zenrivex.apiadapter.aa11;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.ISdkAdapter;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.ex.ExUtils;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.callback.ExitCallback;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.PaymentCallback;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.callback.UserCenterCallback;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.payment.model.YGSDKPaymentResult;

public class SdkAdapter implements ISdkAdapter {
    /**
     * Set by init to the activity passed in; replaced on each init call.
     */
    Activity activity;
    private static final String TAG = "channel.aa11";
    private static SdkAdapter sdkAdapter = null;
    public static SdkAdapter getInstance() {
        if(sdkAdapter ==null){
            sdkAdapter = new SdkAdapter();
        }
        return sdkAdapter;
    }
    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init: ");
        this.activity = activity;
        try {
            // The setters are chained, so one exception anywhere in the chain skips initSuccessed
            // and reports initFailed with code 1003 instead.
            YGSDK.getInstance()
                    .setLoginCallback(
                            new LoginCenterCallback() {
                                @Override
                                public void onSuccess(YGSDKLoginResult ygsdkLoginResult) {
                                    // Builds a fresh UserInfo holding only the access token and
                                    // open id; loginSuccessed stores it in YcEasyUser before
                                    // notifying the login listener.
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setAccessToken(ygsdkLoginResult.getAccess_token());
                                    userInfo.setOpenId(ygsdkLoginResult.getOpenid());
                                    UserAdapter.getInstance().loginSuccessed(userInfo);
                                }

                                @Override
                                public void onError() {
                                    // onError carries no detail, so the login listener receives an
                                    // empty message.
                                    UserAdapter.getInstance().loginFailed("");

                                }

                                @Override
                                public void onCancel() {
                                    UserAdapter.getInstance().loginCanceled();

                                }
                            })
                    .setUserCenterCallback(
                            new UserCenterCallback() {
                                // All three user-centre outcomes are ignored; nothing is reported
                                // to the game.
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            })
                    //切换登录回调
                    .setSwitchLoginCallback(
                            new SwitchLoginCallback() {
                                @Override
                                public void onSuccess(YGSDKLoginResult ygsdkLoginResult) {
                                    // Same conversion as login, but routed to the switch-account
                                    // listener; switchSuccessed also replaces the user stored in
                                    // YcEasyUser.
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setAccessToken(ygsdkLoginResult.getAccess_token());
                                    userInfo.setOpenId(ygsdkLoginResult.getOpenid());
                                    UserAdapter.getInstance().switchSuccessed(userInfo);
                                }

                                @Override
                                public void onError() {
                                    UserAdapter.getInstance().switchFailed("");

                                }

                                @Override
                                public void onCancel() {
                                    UserAdapter.getInstance().switchCanceled();

                                }
                            })

                    .setPaymentCallback(
                            new PaymentCallback() {
                                @Override
                                public void onSuccess(YGSDKPaymentResult ygsdkPaymentResult) {
                                    // The payment result object is not read; PayAdapter reports
                                    // the order it saved in pay.
                                    PayAdapter.getInstance().paySuccessed();
                                }

                                @Override
                                public void onError(YGSDKPaymentResult ygsdkPaymentResult) {
                                    // The error carries the SDK result code and an empty message.
                                    PayAdapter.getInstance().payFailed(ygsdkPaymentResult.getCode(),"");
                                }

                                @Override
                                public void onCancel(YGSDKPaymentResult ygsdkPaymentResult) {
                                    PayAdapter.getInstance().payCanceled("");
                                }
                            })
                    .setExitCallback(new ExitCallback() {
                        // Exit outcomes go to this class's helpers. There is no error callback, so
                        // the exit failures shown here come from the catch block in exit.
                        public void onSuccess() {
                            exitSuccessed();
                        }

                        public void onCancel() {
                          exitCancel();
                        }
                     });
            // Reported as soon as the callbacks are registered, without waiting for any other
            // signal from YGSDK.
            initSuccessed();
        } catch (Exception e) {
            initFailed(e);
        }
    }

    public void initFailed(int code,String message){
        Log.e(TAG, "init failed:"+message);
        if (YcEasyUser.getInstance().getInitListener() != null) {
            // A null message is sent as an empty string, unlike the Throwable variant below.
            YcEasyUser.getInstance().getInitListener().onFailed(code, message == null ? "" : message);
        }
    }
    public void initFailed(Throwable throwable) {
        Log.e(TAG, "init failed");
        ExUtils.printThrowableInfo(throwable);
        if (YcEasyUser.getInstance().getInitListener() != null) {
            // Throwable failures use the fixed code 1003 and the exception message, which may be
            // null.
            YcEasyUser.getInstance().getInitListener().onFailed(1003, throwable.getMessage());
        }
    }

    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (YcEasyUser.getInstance().getInitListener() != null) {
            YcEasyUser.getInstance().getInitListener().onSuccess();
        }
    }

    @Override
    public void checkUpdate(Activity activity) {
        Log.d(TAG, "checkUpdate: ");
    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit: ");
        try {
            // Outcomes that YGSDK reports through the ExitCallback registered in init end up in
            // exitSuccessed or exitCancel.
            YGSDK.getInstance().exit(activity);
        } catch (Exception e) {
            exitFailed(e);
        }
    }

    public void exitFailed(int code, String msg) {
        Log.e(TAG, "exit failed :"+msg);
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onFailed(code, msg == null ? "" : msg);
        }
    }
    public void exitCancel() {
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onCancel();
        }
    }

    public void exitFailed(Throwable throwable) {
        Log.e(TAG, "exit failed");
        ExUtils.printThrowableInfo(throwable);
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onFailed(1003, throwable.getMessage());
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (YcEasyUser.getInstance().getExitListener() != null) {
            YcEasyUser.getInstance().getExitListener().onSuccess();
        }
    }

    @Override
    public String getChannelSdkVersion() {
        return "2.6.8";
    }
    @Override
    public String getSdkSubVersion() {
        return "0.1.0";
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }
}
