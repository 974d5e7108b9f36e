/*
 * Exposes optional channel features by integer function type and forwards each one to the YGSDK
 * singleton. isFunctionSupported declares the accepted types. Four entry points split them by
 * shape: callFunction without a listener for direct actions or a string answer, callFunction with
 * a listener for SDK callbacks, callFunctionWithParams for positional Object arguments, and
 * callFunctionWithParamsCallBack for permission requests. A type that matches no branch of the
 * method it is passed to is ignored. Argument positions in info and params are fixed per type and
 * are cast without checks.
 */
package com.zenrivex.apiadapter.aa11;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IExtendAdapter;
import com.zenrivex.entity.FuncType;
import com.zenrivex.notifier.BaseListener;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.base.YGSDKStatus;
import com.obvator.glolib.sdk.callback.FCMCallback;
import com.obvator.glolib.sdk.callback.OnCallbackPermission;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.util.Map;

public class ExtendAdapter implements IExtendAdapter {
    private static final String TAG = "channel.agl";
    private static ExtendAdapter extendAdapter = null;

    public static ExtendAdapter getInstance() {
        if (extendAdapter == null) {
            extendAdapter = new ExtendAdapter();
        }
        return extendAdapter;
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(TAG, "isFunctionSupported,funcType=" + funcType);
        // Returns true only for the listed types; 190 is compared as a raw number alongside the
        // FuncType constants.
        return	(funcType == FuncType.ENTER_PLATFORM)||//打开用户中心
                (funcType == FuncType.AF_EVENT)||//营销活动事件
                (funcType == FuncType.SWITCH_ACCOUNT)||//切换登录
                (funcType == FuncType.PUSH)||//获取FCM Token，结果通过回调返回
                (funcType == FuncType.OPEN_WEBVIEW)||
                (funcType == FuncType.BACKPRESSED)||//退出弹窗时，返回键处理
                (funcType == FuncType.CUSTOM)||//打开自定义网页
                (funcType == 190)||//支付安全验证
                (funcType == FuncType.SET_PAR)||//设置PraInfo
                (funcType == FuncType.REQUEST_PERMISSION)||//请求权限列表
                (funcType == FuncType.ON_REQUEST_PERMISSION)||//处理权限请求结果
                (funcType == FuncType.ON_RESTART_PERMISSION)||//自定义启动页返回权限处理
                (funcType == FuncType.ON_UPDATE_STATUS)||//设置SDK状态变更监听器
                (funcType == FuncType.INIT_IS_FINISH)||//是否初始化完成
                (funcType == FuncType.SWITCH_LANGUAGE)||//设置语言
                (funcType == FuncType.SET_GAME_INFO_INIT)||//设置游戏信息
                (funcType == FuncType.FIREBASE_EVENT)||//firebase事件处理
                (funcType == FuncType.SET_GAMECONFIG) ;//设置是直接登录还是展示登录页方法

    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(TAG, "callFunction");
        if (funcType == FuncType.ENTER_PLATFORM) {// 打开用户中心
            YGSDK.getInstance().userCenter(activity);
        } else if (funcType == 190) {//支付安全验证
            YGSDK.getInstance().payVerify(activity);
        } else if (funcType == FuncType.ON_RESTART_PERMISSION) {//自定义启动页返回权限处理
            YGSDK.getInstance().onRestartPermissionsRequest(activity);
        } else if (funcType == FuncType.INIT_IS_FINISH) {//是否初始化完成
            // The answer is a string: "true" when YGSDK reports init finished, otherwise an empty
            // string, which is also what every other type returns from this method.
            if (YGSDK.getInstance().isInitFinish(activity)) {
                return "true";
            } else {
                return "";
            }
        }
        return "";
    }

    @Override
    public void callFunction(Activity activity, int funcType, final BaseListener baseCallBack) {
        // Each branch registers a YGSDK callback that relays its result to baseCallBack. The
        // listener is dereferenced only when that callback fires, not at registration, so it must
        // be non-null by then.
        if (funcType == FuncType.PUSH){//获取FCM Token，结果通过回调返回
            YGSDK.getInstance().getFCMToken(new FCMCallback() {
                @Override
                public void onSuccess(String token) {
                    baseCallBack.onComplete(token);
                }
            });
        }
        else if (funcType == FuncType.BACKPRESSED){//退出弹窗时，返回键处理
            YGSDK.getInstance().onBackPressed(new YGSDK.onBackPressedLisener() {
                @Override
                public void gotoBackPressed() {
                    baseCallBack.onComplete();
                }
            }) ;
        }else if (funcType == FuncType.ON_UPDATE_STATUS){//设置SDK状态变更监听器
            YGSDK.getInstance().setStatusListener(new StatusListener() {
                @Override
                public void onStatusUpdate(YGSDKStatus ygsdkStatus) {
                    // Relays the status fields positionally in the order step, channel, code, msg.
                    baseCallBack.onComplete(ygsdkStatus.step, ygsdkStatus.channel, ygsdkStatus.code, ygsdkStatus.msg);
                }
            });
        }
    }

    @Override
    public void callFunctionWithParams(final Activity activity, int funcType, final Object... info) {
        Log.d(TAG, "callFunctionWithParams");
        if (funcType == FuncType.SWITCH_ACCOUNT) {//切换登录
            // info is optional here: the first argument, if any, is only logged. switchLogin is
            // run on the activity's UI thread through runOnUiThread.
            Log.d(TAG, "callFunctionWithParams: funcType=" + funcType + " arg=" + (info.length > 0 ? info[0] : null));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YGSDK.getInstance().switchLogin(activity);
                }
            });
        } else if (funcType == FuncType.AF_EVENT) {// 营销活动事件
            // Expects a String at info[0] and a Map at info[1]; fewer than two arguments throws
            // ArrayIndexOutOfBoundsException.
            YGSDK.getInstance().AfEvent((String) info[0], (Map) info[1]);
        } else if (funcType == FuncType.CUSTOM) {//打开自定义网页
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // info[0] feeds setShowCloseBtn, info[1] setFullScreen, info[2]
                    // setEnableBackkey, info[3] width, info[4] height and info[5] setTrans_data;
                    // the first two are read out of setter order. Because the casts run inside the
                    // runnable, a missing or wrongly typed value fails on the UI thread, not in
                    // the caller.
                    WebviewInfo webviewInfo = new WebviewInfo();
                    webviewInfo.setFullScreen(((Boolean) info[1]));            // 是否全屏展示
                    webviewInfo.setShowCloseBtn(((Boolean) info[0]));           // 是否展示关闭按钮
                    webviewInfo.setEnableBackkey(((Boolean) info[2]));          // 是否启用返回键
                    webviewInfo.setWidth(((Integer) info[3]));
                    webviewInfo.setHeight(((Integer) info[4]));
                    webviewInfo.setTrans_data(((String) info[5]));
                    YGSDK.getInstance().openCustomerView(activity,webviewInfo);
                }
            });

        }else if (funcType == FuncType.SET_PAR) {//设置PraInfo
            PraInfo praInfo = new PraInfo((String) info[0], (String) info[1]);
            YGSDK.getInstance().setPraInfo(activity,praInfo);
        } else if (funcType == FuncType.ON_REQUEST_PERMISSION) {//处理权限请求结果
            // Expects request code, permission names and grant results in that order, matching
            // Android's onRequestPermissionsResult; info[0] must be an Integer for the int cast.
            YGSDK.getInstance().onRequestPermissionsResult(activity, (int) info[0], (String[]) info[1], (int[]) info[2]);
        } else if (funcType == FuncType.SWITCH_LANGUAGE) {//设置语言
            YGSDK.getInstance().setLanguage(activity,(String) info[0]);
        } else if (funcType == FuncType.SET_GAME_INFO_INIT) {//设置游戏信息
            GameInfo.Deviceinfo deviceinfo = new GameInfo.Deviceinfo();
            String osversion = "";
            String clientid = "";
            String clientid_hash = "";
            String mdid = "";
            // Reads the four strings positionally. A failed cast or a short array is caught, so
            // fields read before the failure keep their values and the rest stay empty. Example:
            // info of length 2 sets osversion and clientid, then info[2] throws, leaving
            // clientid_hash and mdid as empty strings.
            try {
                osversion = (String) info[0];
                clientid = (String) info[1];
                clientid_hash = (String) info[2];
                mdid = (String) info[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                deviceinfo.setOsversion(osversion);
                deviceinfo.setClientid(clientid);
                deviceinfo.setClientid_hash(clientid_hash);
                deviceinfo.setDid(mdid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // GameInfo is sent even when every field stayed empty.
            GameInfo gameInfo = new GameInfo(deviceinfo);
            YGSDK.getInstance().setGameInfo(gameInfo);
        } else if (funcType == FuncType.FIREBASE_EVENT) {//firebase事件处理
            YGSDK.getInstance().FirebaseEvent((String) info[0], (Map) info[1]);
        }else if (funcType == FuncType.SET_GAMECONFIG) {//设置是直接登录还是展示登录页方法
            YGSDK.getInstance().setdefaultLoginMethod((String) info[0]);
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, final BaseListener baseCallBack, Object... params) {
        Log.d(TAG, "callFunctionWithParamsCallBack");
        if(funcType == FuncType.REQUEST_PERMISSION){//请求权限列表
            // Expects a String array at params[0]. onComplete is called with no arguments, so the
            // listener learns only that the request finished, not which permissions were granted.
            YGSDK.getInstance().requestPermissions(activity, (String[])params[0], new OnCallbackPermission() {
                @Override
                public void onComplete() {
                    baseCallBack.onComplete();
                }
            });
        }
    }
}
