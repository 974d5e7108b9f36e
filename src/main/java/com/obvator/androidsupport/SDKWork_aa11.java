/*
 * Connects a Unity game's Lua layer to a YcEasy platform SDK, to Facebook, Messenger and Lineshare
 * sharing, to TLoad resource loading and to notch detection. Results go back to Lua through
 * UnityPlayer.UnitySendMessage to object "GameWorld", method "CallluaCallBack", as
 * "eventName|args" with the args separated by semicolons. init registers every YcEasyUser listener
 * and then starts SDK init. The static eInitState moves from WAIT to DOING and then to DONE or
 * FAIL, and login, openWebPage and the event features check it; a login made before DONE is cached
 * and replayed. A successful platform login is verified again by OnLoginCallBack, which posts
 * openid and token to a login host on a worker thread and forwards the reply to Lua. Lifecycle
 * calls and activity results are passed on to the platform SDK, TLoad and the Facebook callback
 * managers.
 */
package com.obvator.androidsupport;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.linesharelib.java.Lineshare;
import com.zenrivex.YcEasyExtend;
import com.zenrivex.YcEasyPayment;
import com.zenrivex.YcEasySdk;
import com.zenrivex.YcEasyUser;
import com.zenrivex.entity.FuncType;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.notifier.BaseListener;
import com.zenrivex.notifier.ExitListener;
import com.zenrivex.notifier.InitListener;
import com.zenrivex.notifier.LoginListener;
import com.zenrivex.notifier.LogoutListener;
import com.zenrivex.notifier.PayListener;
import com.zenrivex.notifier.SwitchAccountListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.lib.tload.TLoadSDK;
import com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary;
import com.obvator.notchtool.NotchTool;
import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.core.OnCallBack;
import com.obvator.sdk.ycwebview.YCWebView;

import java.io.FileNotFoundException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SDKWork_aa11 extends SDKWorkBase {
    /**
     * Log tag for this class's own log lines; a few lines log under other literal tags instead.
     */
    private String TAG = "SDKWork_aa11";

    /**
     * Activity saved by init. onBackPressed and requestAccountId read it, so they work only after
     * init has run.
     */
    private Activity act;

    /**
     * Progress of platform SDK initialization. SdkInit sets DOING, and the InitListener registered
     * in init moves it to DONE or FAIL.
     */
    public static enum EInitState {
        WAIT,
        DOING,
        DONE,
        FAIL,
    }

    /**
     * Static, so the state is shared by every instance and survives a new SDKWork_aa11. login,
     * openWebPage and the AfEvent and Firebase features act only when it is DONE.
     */
    public static EInitState eInitState = EInitState.WAIT;

    /**
     * Created once in init and reused by shareSendWebpage and shareSendPhoto. It stays null until
     * init runs, and both share methods report a null dialog to Lua as a failed share.
     */
    ShareDialog facebookShareDialog = null;
    /**
     * Receives the onActivityResult calls forwarded at the end of the lifecycle section, so the
     * Facebook share callback registered in init can fire.
     */
    CallbackManager facebookCallbackManager = null;

    /**
     * One manager shared by every MessageDialog that shareSendWebpage creates; each dialog
     * registers its own callback on it.
     */
    CallbackManager messengerCallbackManager = null;

    //缓存LMSDK未初始化成功时就调用login的请求
    private boolean cacheCallLoginFlag = false;
    /**
     * Login JSON from the last login call made before init reached DONE. The InitListener replays
     * it, and the login cancel and failure callbacks pass it back to login as well.
     */
    private String cacheCallLoginJson = null;

    /**
     * Set by the TwSDK setPlayerOid feature and sent along with the character-create events.
     */
    private String playerOid = null;
    /**
     * Set by the TwSDK GameConfig feature and passed on through SET_GAMECONFIG.
     */
    private String defaultLoginMethod = null;
  
    private ProgressDialog dialog;

    /**
     * Platform pay failure codes are reported to Lua as this base plus the SDK code; for example
     * code 5 becomes 7005.
     */
    private static final int PAY_CODE_SDK_BEGIN = 7000;
    /**
     * Code reported to Lua when the platform pay flow is cancelled.
     */
    private static final int PAY_CODE_CANCEL = 8000;

    /**
     * Picks which Lua log channel SendLog writes to: loginLog, payLog or webLog. NONE drops the
     * entry.
     */
    enum LogTable {
        NONE,
        LOGIN,
        PAY,
        WEBVIEW,
    }

    /**
     * Step codes sent as the first field of loginLog messages. The numbers do not follow
     * declaration order: START_OPEN_WEBVIEW is 7, sitting between END_3AUTH (6) and DO_LOGIN_START
     * (8).
     */
    @IntDef({LoginStep.NONE, LoginStep.START_3LOGIN, LoginStep.END_3LOGIN, LoginStep.START_GETACCESSTOKEN, LoginStep.END_GETACCESSTOKEN, LoginStep.START_3AUTH, LoginStep.END_3AUTH, LoginStep.DO_LOGIN_START, LoginStep.START_OPEN_WEBVIEW, LoginStep.START_CREATE_VIEW, LoginStep.END_CREATE_VIEW, LoginStep.DO_LOGIN_END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStep
    {
        int NONE = 0;
        int START_3LOGIN = 1;
        int END_3LOGIN = 2;
        int START_GETACCESSTOKEN = 3;
        int END_GETACCESSTOKEN = 4;
        int START_3AUTH = 5;
        int END_3AUTH = 6;
        int DO_LOGIN_START = 8;
        int DO_LOGIN_END = 9;
        int START_OPEN_WEBVIEW = 7;
        int START_CREATE_VIEW = 10;
        int END_CREATE_VIEW = 11;
    }

    /**
     * Step codes for webLog messages, produced by the on_page_started, on_page_finished and
     * webview_error status events.
     */
    @IntDef({WebStep.NONE, WebStep.ON_PAGE_STARTED, WebStep.ON_PAGE_FINISHED, WebStep.WEBVIEW_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebStep
    {
        int NONE = 0;
        int ON_PAGE_STARTED = 1;
        int ON_PAGE_FINISHED = 2;
        int WEBVIEW_ERROR = 3;
    }

    /**
     * Step codes for payLog messages, produced by the start and end 3pay and authpay status
     * events.
     */
    @IntDef({PayStep.NONE, PayStep.START_3PAY, PayStep.END_3PAY, PayStep.START_PAYAUTH, PayStep.END_PAYAUTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStep
    {
        int NONE = 0;
        int START_3PAY = 1;
        int END_3PAY = 2;
        int START_PAYAUTH = 3;
        int END_PAYAUTH = 4;
    }

    /**
     * Channel name taken from args[1] of each ON_UPDATE_STATUS event. It fills the channel field
     * of the 3auth login logs and stays null until the first such event.
     */
    private String sdkChannel;

    private String payWebJsonStr = "";

    /**
     * Runs NotchTool.adapt on the UI thread and sends the reported safe-area properties to Lua as
     * one JSON object. If any put throws, the fields added so far are still sent.
     */
    public void NotchAdapt(Activity activity){
        Log.i(TAG,"do NotchAdapt");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotchTool.adapt(activity, new OnCallBack() {
                    @Override
                    public void onGetProperty(NotchProperty property) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("notchEnable", property.isNotchEnable());
                            obj.put("androidVersion", property.getAndroidVersion());
                            obj.put("safeInsetTop", property.getSafeInsetTop());
                            obj.put("safeInsetBottom", property.getSafeInsetBottom());
                            obj.put("safeInsetLeft", property.getSafeInsetLeft());
                            obj.put("safeInsetRight", property.getSafeInsetRight());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Example payload:
                        // OnNotchAdapt|{"notchEnable":true,"androidVersion":...,"safeInsetTop":...}.
                        // Lua parses the part after the bar.
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnNotchAdapt|" + obj.toString());
                    }
                });
            }
        });
    }

    /**
     * Order matters here: base init, the optional game-info extension call, then the share dialog,
     * then every platform listener, and SdkInit last, so the listeners are in place before init
     * starts.
     */
    @Override
    public void init(Activity activity, String gameID) {
        super.init(activity, gameID);

        // Passes OS version, the two YCSDKUtilityConnector values and the device id to the
        // platform. The cast needs the activity to be a SupportActivity, otherwise a
        // ClassCastException ends init.
        if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.SET_GAME_INFO_INIT))
        {
            String osVersion = DeviceInfoUtil.getOSVersion();
            String mac = YCSDKUtilityConnector.showmeyourmoney(activity);
            String androidId = YCSDKUtilityConnector.whoisyourdaddy(activity);
            String did = ((SupportActivity) activity).getDid(activity);
            YcEasyExtend.getInstance().callFunctionWithParams(activity, FuncType.SET_GAME_INFO_INIT, osVersion, mac, androidId, did);
        }
        // Kept for methods such as onBackPressed and requestAccountId that do not receive an
        // activity.
        act = activity;

        //region social init

        facebookCallbackManager = CallbackManager.Factory.create();
        messengerCallbackManager = CallbackManager.Factory.create();

        Log.i(TAG, "init facebookShareDialog");
        facebookShareDialog = new ShareDialog(activity); // 創建物件, 之後再呼叫 show() 顯示
        // Facebook share results come back as PhotoSdkBackMsg with 1 for success and 0 for cancel
        // or error, tagged with target FB. The same dialog and callback serve both link and photo
        // shares.
        facebookShareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d("tag","OnSuccess");

                Log.i(TAG, "facebookShareDialog::onSuccess");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;FB");

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "facebookShareDialog::onCancel");
                Log.d("tag","onCancel");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");

            }

            @Override
            public void onError(FacebookException e) {
                Log.i(TAG, "facebookShareDialog::onError");
                Log.d("tag","onError");
                e.printStackTrace();
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            }
        });

        //endregion
        
        YcEasyUser.getInstance()
                .setInitListener(new InitListener() {
                    @Override
                    public void onSuccess() {
                        // The state is set to DONE before the cached login is replayed, so the
                        // replayed login call passes its state check and does not cache itself
                        // again.
                        SetInitState(EInitState.DONE);
                        
                        // Only a login that arrived during WAIT, DOING or FAIL sets this flag;
                        // login clears it again once it runs with the state DONE.
                        if (cacheCallLoginFlag) {
                            Log.i(TAG, "call login by cache data");
                            login(activity, cacheCallLoginJson);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        Log.i(TAG, "初始化失败");
                        // With FAIL set, the next login call restarts SdkInit instead of waiting.
                        SetInitState(EInitState.FAIL);
                    }
                })
                .setLoginListener(new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A platform login success is not final. The openid and access_token are
                        // packed as JSON, stored in m_result, logged as START_3AUTH, and then
                        // checked by the game server in OnLoginCallBack.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("openid", userInfo.getOpenId());
                            json.put("access_token", userInfo.getAccessToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ((SupportActivity)activity).m_result = json.toString();
                        Log.d(TAG, "login onSuccess 开始验证：openid=" + userInfo.getOpenId());

                        Log.d(TAG, "update status : " + LoginStep.START_3AUTH + " " + sdkChannel + " " + 0 + " " + "3auth");
                        // Example entry: loginLog|5;1;{channel=C,code=0,msg=openid=abc}, where C
                        // is the channel from the last status event.
                        SendLoginLog(LoginStep.START_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 0, "openid=" + userInfo.getOpenId()));

                        OnLoginCallBack(activity, ((SupportActivity)activity).getLoginChannel(), json.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "login cancel");
                        // Cancel and failure both call login again with the cached JSON. With the
                        // state DONE, that reopens the platform login UI and clears the cache.
                        login(activity, cacheCallLoginJson);
                    }

                    @Override
                    public void onFailed(String s) {

                        login(activity, cacheCallLoginJson);

                        Log.e(TAG, "Login error!--message:" + s);
                    }
                })
                .setLogoutListener(new LogoutListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                })
                .setPayListener(new PayListener() {
                    @Override
                    public void onSuccess(String s, String s1) {
                        // A successful payment only logs here; Lua gets nothing from this
                        // listener.
                        Log.d(TAG, "pay onSuccess: 购买成功！");
                    }

                    @Override
                    public void onCancel(String orderId, String s1) {
                        Log.d(TAG, "pay onCancel: 购买取消！");
                        // Example: OnPurchaseFail|1;ORD1;8000 for a cancelled order ORD1.
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;" + orderId + ";" + PAY_CODE_CANCEL);
                    }

                    @Override
                    public void onFailed(String orderId, int i, String s1) {
                        Log.e(TAG, "pay onFailed: code=" + i);
                        // Example: SDK code 3 for order ORD1 gives OnPurchaseFail|1;ORD1;7003.
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;" + orderId + ";" + String.valueOf(PAY_CODE_SDK_BEGIN + i));
                    }
                })
                .setSwitchAccountListener(new SwitchAccountListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.d(TAG, "switchroles: TwSDK_LoginCenter_Callback|GoToHome;");
                        // Both success and cancel send GoToHome so the game returns to its start
                        // screen; a failure sends nothing.
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "TwSDK_LoginCenter_Callback|GoToHome;");
                    }

                    @Override
                    public void onCancel() {
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "TwSDK_LoginCenter_Callback|GoToHome;");
                    }

                    @Override
                    public void onFailed(String s) {

                    }
                })
                .setExitListener(new ExitListener() {
                    @Override
                    public void onSuccess() {
                        // After a confirmed exit the activity is finished and the process killed,
                        // the same way exit() does it.
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
        if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.ON_UPDATE_STATUS))
        {
            // Turns platform status events into Lua log entries. args holds the event name,
            // channel, code and message in slots 0 to 3, and each known event name selects a
            // LogTable and a step.
            YcEasyExtend.getInstance().callFunction(activity, FuncType.ON_UPDATE_STATUS, new BaseListener() {
                @Override
                public void onComplete(Object... args) {
                    LogTable logTable = LogTable.NONE;
                    @LoginStep int step = LoginStep.NONE;
                    @WebStep int webStep = WebStep.NONE;
                    @PayStep int payStep = PayStep.NONE;
                    String msg = "";
                    try {
                        // Assigned before the switch, so an unknown event still changes the
                        // channel used by later 3auth logs.
                        sdkChannel = (String) args[1];
                        // Reads all four args. An array shorter than four throws here, the catch
                        // replaces msg, logTable stays NONE and nothing is sent.
                        Log.d(TAG, "update status : " + args[0] + " " + args[1] + " " + args[2] + " " + args[3] + " ");
                        switch ((String) args[0])
                        {

                            case "start_3login":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.START_3LOGIN;
                                // Example: event start_3login with channel g, code 0 and message
                                // ok gives msg {channel=g,code=0,msg=ok} and login step 1.
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "end_3login":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.END_3LOGIN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "start_getaccesstoken":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.START_GETACCESSTOKEN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "end_getaccesstoken":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.END_GETACCESSTOKEN;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;

                            case "start_3pay":
                                logTable = LogTable.PAY;
                                payStep = PayStep.START_3PAY;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "end_3pay":
                                logTable = LogTable.PAY;
                                payStep = PayStep.END_3PAY;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;

                            case "start_authpay":
                                logTable = LogTable.PAY;
                                payStep = PayStep.START_PAYAUTH;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "end_authpay":
                                logTable = LogTable.PAY;
                                payStep = PayStep.END_PAYAUTH;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "start_open_webview":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.START_OPEN_WEBVIEW;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "start_create_view":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.START_CREATE_VIEW;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "end_create_view":
                                logTable = LogTable.LOGIN;
                                step = LoginStep.END_CREATE_VIEW;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;

                            case "on_page_started":
                                logTable = LogTable.WEBVIEW;
                                webStep = WebStep.ON_PAGE_STARTED;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "on_page_finished":
                                logTable = LogTable.WEBVIEW;
                                webStep = WebStep.ON_PAGE_FINISHED;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            case "webview_error":
                                logTable = LogTable.WEBVIEW;
                                webStep = WebStep.WEBVIEW_ERROR;
                                msg = String.format("{channel=%s,code=%s,msg=%s}", args[1], args[2], args[3]);
                                break;
                            // Unknown event names only build a msg. logTable stays NONE, so the
                            // second switch drops them.
                            default:
                                msg = String.format("{type=%s}", args[0]);
                                break;
                        }
                    }catch (Exception e) {
                        // msg gets the exception text, but it is sent only if logTable was set
                        // before the failure.
                        msg = e.getMessage();
                        e.printStackTrace();
                    }
                    // Only the step variable that matches the chosen table is passed; the other
                    // two stay at NONE.
                    switch (logTable) {
                        case LOGIN:
                            SendLog(LogTable.LOGIN, step, msg);
                            break;
                        case WEBVIEW:
                            SendLog(LogTable.WEBVIEW, webStep, msg);
                            break;
                        case PAY:
                            SendLog(LogTable.PAY, payStep, msg);
                            break;
                        case NONE:
                            break;
                        default:
                            SendLog(LogTable.LOGIN, step, msg);
                            break;
                    }
                }
            });
        }

        SdkInit(activity, gameID);
    }


    /**
     * Central router for the three Lua log channels; a NONE table sends nothing.
     */
    private void SendLog(LogTable table, int step, String msg)
    {
        switch (table)
        {
            case LOGIN:
                SendLoginLog(step, msg);
                break;
            case PAY:
                SendPayLog(step, msg);
                break;
            case WEBVIEW:
                SendWebLog(step, msg);
                break;
            case NONE:
                break;
            default:
                SendLoginLog(step, msg);
                break;
        }
    }

    private void SendLoginLog(int step, String msg)
    {
        Log.d(TAG, "SendLoginLog: type=" + step + " msg=" + msg);
        // Format: loginLog|step;1;msg, for example loginLog|8;1;{channel=aa11,code=0,msg=dologin}.
        // The second field is always 1 here.
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "loginLog|" + step + ";" + "1;" + msg);
    }

    private void SendPayLog(int step, String msg)
    {
        Log.d(TAG, "SendPayLog: type=" + step + " msg=" + msg);
        // Same format as the login log on the payLog channel, for example
        // payLog|1;1;{channel=...}.
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "payLog|" + step + ";" + "1;" + msg);
    }

    private void SendWebLog(int step, String msg)
    {
        Log.d(TAG, "SendWebLog: type=" + step + " msg=" + msg);
        // Same format on the webLog channel, for example webLog|3;1;{...} for a webview error.
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "webLog|" + step + ";" + "1;" + msg);
    }

    /**
     * Sets DOING before calling the platform, so login calls made while init runs are cached and
     * do not start a second init. gameID is not used.
     */
    private void SdkInit(Activity activity, String gameID) {
        SetInitState(EInitState.DOING);
        YcEasySdk.getInstance().init(activity);
    }

    //region 登录
    @Override
    public void showLoginView(final Activity activity) {
        // Opens the platform login on the UI thread with no state check and no log entry.
        // OnLoginCallBack uses it to retry after a failed verification.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YcEasyUser.getInstance().login(activity);
            }
        });
    }

    @Override
    public void login(final Activity activity, String jsonStr) {
        // DO_LOGIN_START is logged on every call, including calls that are only cached.
        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_START, String.format("{channel=%s,code=%s,msg=%s}", "aa11", 0, "dologin"));
        if (eInitState != EInitState.DONE) {
            Log.e(TAG, "call login when eInitState=" + eInitState);
            cacheCallLoginFlag = true;
            cacheCallLoginJson = jsonStr;
            // While DOING, nothing is restarted and the cached request waits for the InitListener.
            // WAIT or FAIL starts init again.
            if (eInitState == EInitState.WAIT || eInitState == EInitState.FAIL) {
                Log.i(TAG, "recall LMSDK_init");
                SdkInit(activity, null);
            }
            return;
        }
        else
        {
            // Clears the cache so a later init success does not replay a request that is already
            // running.
            cacheCallLoginFlag = false;
            cacheCallLoginJson = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YcEasyUser.getInstance().login(activity);
            }
        });
        // Logged once the login runnable is posted, not when the platform login completes; the
        // outcome comes through the LoginListener.
        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_END, String.format("{channel=%s,code=%s,msg=%s}", "aa11", 0, "dologin"));
    }

    @Override
    public void changeAccount(Activity activity) {
        // SWITCH_ACCOUNT is called here with no arguments, and the result arrives through the
        // SwitchAccountListener registered in init.
        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_START, String.format("{channel=%s,code=%s,msg=%s}", "aa11", 0, "changeAccount"));
        if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.SWITCH_ACCOUNT))
        {
            YcEasyExtend.getInstance().callFunctionWithParams(activity, FuncType.SWITCH_ACCOUNT);
        }
        // Sent right after the extension call returns, whether or not SWITCH_ACCOUNT is supported.
        SendLog(LogTable.LOGIN, LoginStep.DO_LOGIN_END, String.format("{channel=%s,code=%s,msg=%s}", "aa11", 0, "changeAccount"));


    }

    @Override
    public void onBackPressed() {
        // When BACKPRESSED is supported, the exit prompt waits for its completion callback;
        // otherwise it is requested at once.
        if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.BACKPRESSED)) {
            // Uses the activity saved by init, not an argument, so a back press before init would
            // pass null to the platform.
            YcEasyExtend.getInstance().callFunction(act, FuncType.BACKPRESSED, new BaseListener() {
                @Override
                public void onComplete(Object... objects) {
                    showExitView(act);
                }
            });
        }
        else {
            showExitView(act);
        }
    }
    @Override
    public void showExitView(final Activity activity) {
        // Only tells Lua that back was pressed, with an empty argument list. Lua decides whether
        // to show a prompt and call exit.
        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "backKeyDownCallBack|");
    }

    @Override
    public void exit(Activity activity) {
        // Finishes the activity and then kills the process, so no later lifecycle work is
        // guaranteed to run.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void submitUserInfoData(final Activity activity, String jsonStr, final boolean isCreateRole) {
        // Copies role fields from the game's JSON into GameRoleInfo. optString turns a missing key
        // into an empty string.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            gameRoleInfo.setGameBalance(json.optString("gameRoleBalance"));//游戏虚拟货币余额
            gameRoleInfo.setGameRoleGender(json.optString("gameRoleGender"));//角色性别
            gameRoleInfo.setPartyRoleName(json.optString("partyRoleName"));
            gameRoleInfo.setGameRoleName(json.optString("gameRoleName"));//角色名
            gameRoleInfo.setGameRolePower(json.optString("gameRolePower"));//角色战力
            gameRoleInfo.setProfessionId(json.optString("professionId"));//角色职业id
            gameRoleInfo.setServerName(json.optString("serverName"));//服务器名
            gameRoleInfo.setGameRoleLevel(json.optString("gameRoleLevel"));//角色等级
            gameRoleInfo.setServerID(json.optString("serverID"));//服务器id
            gameRoleInfo.setRoleCreateTime(json.optString("roleCreateTime"));//角色创建时间
            gameRoleInfo.setGameRoleEnterId(json.optString("gameRoleEnterId"));
            gameRoleInfo.setGameRoleID(json.optString("gameRoleID"));//角色id
            gameRoleInfo.setVipLevel(json.optString("vipLevel"));//vip等级

            gameRoleInfo.setPartyId(json.optString("partyId"));//角色所在公会id
            gameRoleInfo.setFriendlist(json.optString("friendlist"));//角色好友列表

            gameRoleInfo.setPartyName(json.optString("partyName"));//角色所在公会名称
            gameRoleInfo.setProfession(json.optString("profession"));//角色职业名

            gameRoleInfo.setPartyRoleId(json.optString("partyRoleId"));

            Log.d(TAG, "" + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set outside the try, so the platform always gets the raw JSON as the extension, even
        // when parsing failed.
        gameRoleInfo.setExtension(jsonStr);

        // isCreateRole is passed through unchanged, and it is the only thing that marks a
        // submission as a newly created role.
        YcEasyUser.getInstance().setGameRoleInfo(activity,gameRoleInfo,isCreateRole);
    }
    
    @Override
    public void OnLoginCallBack(final Activity act, final String channel, final String jsonResult) {

        // The client is built on the calling thread with a 15 s connect timeout, a 20 s socket
        // timeout and redirects off. The request and its parsing run on a new thread, and the
        // finally block shuts the client's connections down.
        HttpClient httpClient;
        HttpParams httpParameters;
        httpClient = new DefaultHttpClient();
        httpParameters = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                15000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        HttpClientParams.setRedirecting(httpParameters, false);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The SupportActivity casts here and below throw for any other activity type;
                    // the outer catch then takes the failure path.
                    int cpsChannel = ((SupportActivity) act).getCpsChannel();//获取cps渠道
                    String client_id = YCSDKUtilityConnector.showmeyourmoney(act);
                    // The verification host comes from the manifest meta-data key PSS-LOGIN-HOST,
                    // with the built-in default when the key is absent.
                    String loginHost = act.getPackageManager().getApplicationInfo(act.getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("PSS-LOGIN-HOST", "https://login-server.example");
                    // Example URL: host?q=3auth&did=D&ch=C&cpsid=3&client_id=M, with the values
                    // joined in as they are.
                    HttpPost httpPost = new HttpPost(loginHost + "?q=3auth" + "&did=" + ((SupportActivity) act).getDid(act) + "&ch=" + channel + "&cpsid=" + cpsChannel+"&client_id=" + client_id);
                    Log.i(TAG,"CpsChannel: "+cpsChannel + "url: "+httpPost.getURI());

                    httpPost.setHeader("Content-Type","application/x-www-form-urlencoded");
                    httpPost.setHeader("Charset","UTF-8");
                    // getString needs both openid and access_token. If either is missing, a
                    // JSONException reaches the outer catch and the failure path runs.
                    JSONObject object = new JSONObject(jsonResult);
                    UrlEncodedFormEntity reqEntity;
                    // The form body is sdk=gp, open_id and token, URL-encoded as UTF-8.
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    BasicNameValuePair type = new BasicNameValuePair("sdk", "gp"); //何种SDK
                    BasicNameValuePair openid = new BasicNameValuePair("open_id", object.getString("openid")); //token里的openid
                    BasicNameValuePair token = new BasicNameValuePair("token", object.getString("access_token")); //token里的access_token
                    params.add(type);
                    params.add(openid);
                    params.add(token);
                    reqEntity = new UrlEncodedFormEntity(params,"UTF-8");
                    reqEntity.setContentType("application/x-www-form-urlencoded");
                    httpPost.setEntity(reqEntity);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int statusCode = httpResponse.getStatusLine().getStatusCode();

                    if (statusCode == HttpStatus.SC_OK) {
                        String s_result = EntityUtils.toString(httpResponse.getEntity());
                        Log.i("SupportActivity", "-ssss-- length=" + s_result.length());

                        // The whole reply goes to Lua before it is parsed, so Lua sees it whatever
                        // its ok value is.
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "loginCallBack|" + s_result);

                        try {
                            JSONObject response_obj = new JSONObject(s_result);
                            // A missing ok field reads as 0 and counts as success. Status 5 takes
                            // no further action, and any other value logs 3auth_error plus the
                            // value, for example 3auth_error2, and reopens login.
                            int status = response_obj.optInt("ok");
                            if (status == 0) {
                                Log.d(TAG,"update status : "+ LoginStep.END_3AUTH + " " + sdkChannel +" 0 3auth_success");
                                SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 0, "3auth_success"));
                                Log.i(TAG, "Login successfully!");
                                // uid and sid are stored on SupportActivity; requestAccountId
                                // later returns this uid.
                                String uid = response_obj.optString("uid");
                                String sessionid = response_obj.optString("sid");
                                ((SupportActivity) act).result_uid = uid;
                                ((SupportActivity) act).result_sid = sessionid;
                                if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.SET_PAR)) {
                                    // Hands the verified uid and session id to the platform when
                                    // SET_PAR is supported.
                                    YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.SET_PAR, uid, sessionid);
                                }

                                RegisterStatisticsSDK(uid);
                            } else if (status != 5) {
                                Log.d(TAG,"update status : "+ LoginStep.END_3AUTH + " " + sdkChannel +" 1 " + status);
                                SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_error" + status));
                                logout(act);

                                showLoginView(act);
                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON is logged and followed by logout, but login
                            // is not reopened.
                            Log.d(TAG,"update status : "+ LoginStep.END_3AUTH + " " + sdkChannel +" 1 3auth_jsonexception");
                            SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_jsonexception"));
                            logout(act);
                            e.printStackTrace();
                        }


                    } else {
                        Log.d(TAG,"update status : "+ LoginStep.END_3AUTH + " " + channel +" 1 3auth_statusCode" + statusCode);
                        // Example: HTTP 502 gives msg 3auth_statusCode502. The login UI is then
                        // reopened.
                        SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_statusCode" + statusCode));

                        logout(act);
                        showLoginView(act);
                    }

                    Log.i(TAG, "-ssss-code-" + statusCode);

                } catch (Exception e) {
                    // Covers network errors, timeouts, missing manifest meta-data and bad login
                    // JSON; all of them log 3auth_exception and reopen login.
                    Log.d(TAG,"update status : "+ LoginStep.END_3AUTH + " " + channel +" 1 3auth_exception");
                    SendLoginLog(LoginStep.END_3AUTH, String.format("{channel=%s,code=%s,msg=%s}", sdkChannel, 1, "3auth_exception"));

                    logout(act);
                    showLoginView(act);
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }
    //endregion



    //region 其他功能接口

    @Override
    public String advanceFeaturesRet(Activity activity, String jsonStr) {
        Log.i(TAG, "advanceFeaturesRet: "+jsonStr);

        // Returns an empty string unless domain is tload and feature is getTLoadSavePath, which
        // gives {"TLoadSavePath":path}. Parse errors also give an empty string.
        String ret = "";
        String domain = "";
        String feature = "";
        try {
            JSONObject jobj = new JSONObject(jsonStr);

            domain = jobj.optString("domain");
            feature = jobj.optString("feature");

            if ("tload".equals(domain)) {
                if ("getTLoadSavePath".equals(feature))
                {
                    JSONObject obj = new JSONObject();
                    obj.put("TLoadSavePath", TLoadSDK.getInstance().getTLoadSavePath());
                    ret = obj.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void advanceFeatures(Activity act, String jsonStr) {
        // Routes on the domain and feature fields of the JSON. Unknown pairs are ignored, and only
        // a JSONException from parsing is caught at the end.
        Log.i(TAG, "advanceFeatures:"+jsonStr);

        try {
            JSONObject jobj = new JSONObject(jsonStr);

            String domain = jobj.optString("domain");
            String feature = jobj.optString("feature");

            if ("tload".equals(domain)) {
                if ("showloading".equals(feature)) {
                    // A missing isShow reads as false, which hides the loading view.
                    final boolean isShow = jobj.optBoolean("isShow");
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TLoadSDK.getInstance().showLoading(act, isShow);
                        }
                    });
                }
                else if ("showDialog".equals(feature)) {
                    int msgType = jobj.optInt("msgType");
                    int dialogType;
                    // msgType 1 and 2 pass through, and any other value becomes 0; for example 7
                    // or a missing field gives dialog type 0.
                    switch(msgType) {
                        case 1:
                            dialogType = 1;
                            break;
                        case 2:
                            dialogType = 2;
                            break;
                        default:
                            dialogType = 0;
                            break;
                    }
                    final int finalMsgType = dialogType;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TLoadSDK.getInstance().showDialog(act, finalMsgType);
                        }
                    });
                }
                else if ("repair".equals(feature)) {
                    try {
                        // A repair failure is only logged, so the rest of advanceFeatures is
                        // unaffected.
                        TLoadSDK.getInstance().Repair(act);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if ("notch".equals(domain)) {
                if ("getNotch".equals(feature)) {
                    // The notch data comes back later through the OnNotchAdapt message, not as a
                    // return value.
                    NotchAdapt(act);
                }
            }
            else if ("language".equals(domain)) {
                if ("set_language".equals(feature)) {
                    // The language goes to the platform when supported, then to TLoad and
                    // Lineshare. The Lineshare call has its own catch so its failure does not stop
                    // the final log line.
                    String sLanguage = jobj.optString("language");
                    if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.SWITCH_LANGUAGE))
                    {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.SWITCH_LANGUAGE, sLanguage);
                    }
                    TLoadSDK.getInstance().setLanguage(act, sLanguage);
                    try {
                        Lineshare.getInstance().setLanguage(act, sLanguage);
                    }
                    catch (Exception e)
                    {
                        Log.i(TAG,"Lineshare set language:Error "+e);
                    }
                    Log.i(TAG, "set language: " + sLanguage);
                }
              
            }
            else if ("TwSDK".equals(domain)) {

                if("TLoadDownloadExtRes".equals(feature)) {
                    // Starts TLoad's extra resource download; progress reaches Lua through TLoad,
                    // and nothing is sent from here.
                    TLoadSDK.getInstance().ToDownloadExt(act);
                }
                else if ("openCustomerService".equals(feature)) {
                    if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.CUSTOM)) {
                        // Six values are passed in a fixed order. Missing booleans become false,
                        // missing ints 0 and a missing trans_data an empty string.
                        YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.CUSTOM, jobj.optBoolean("isShowClose"),
                                jobj.optBoolean("isFullScreen"), jobj.optBoolean("enableBackkey"), jobj.optInt("width"), jobj.optInt("height"), jobj.optString("trans_data"));
                    }
                } else if ("PersonCenter".equals(feature)) {
                    // The personal center opens only when the platform reports a logged-in user,
                    // and the support check runs on the UI thread.
                    if (YcEasyUser.getInstance().isLogin()) {

                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.ENTER_PLATFORM)) {
                                    YcEasyExtend.getInstance().callFunction(act, FuncType.ENTER_PLATFORM);

                                }
                            }
                        });
                    }
                    else
                    {
                        Log.e(TAG,"never login");
                    }
                } else if ("ChangeAccount".equals(feature)) {

                    // The ChangeAccount feature passes "arg" to SWITCH_ACCOUNT, while changeAccount()
                    // calls it without parameters.
                    String arg;
                    arg = jobj.optString("arg");

                    if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.SWITCH_ACCOUNT)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act,FuncType.SWITCH_ACCOUNT,arg);
                    }

                } else if ("AfEvent".equals(feature) || "AfEvent2".equals(feature)) {
                    // Events sent before init is DONE are dropped with a log line and are not
                    // queued.
                    if (eInitState != EInitState.DONE) {
                        Log.e(TAG, "call " + domain + "." + feature + " when eInitState=" + eInitState);
                        return;
                    }
                    Map values = new HashMap();
                    String eventname = jobj.optString("eventname");
                    // A missing or non-object map becomes an empty one. Values are copied as the
                    // JSON types that opt returns, so nested objects stay JSONObject.
                    JSONObject jsonMap = jobj.optJSONObject("map");
                    if (jsonMap == null) {
                        jsonMap = new JSONObject();
                    }

                    Iterator it = jsonMap.keys();
                    while (it.hasNext()) {
                        String key = (String)it.next();
                        Object value = jsonMap.opt(key);
                        values.put(key, value);
                    }

                    if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.AF_EVENT)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.AF_EVENT, eventname, values);
                    }
                } else if ("Firebase".equals(feature)) {
                    // Same gate and map copying as the AfEvent branch, sent through FIREBASE_EVENT
                    // instead.
                    if (eInitState != EInitState.DONE) {
                        Log.e(TAG, "call " + domain + "." + feature + " when eInitState=" + eInitState);
                        return;
                    }
                    Map values = new HashMap();
                    String eventname = jobj.optString("eventname");
                    JSONObject jsonMap = jobj.optJSONObject("map");
                    if (jsonMap == null) {
                        jsonMap = new JSONObject();
                    }


                    Iterator it = jsonMap.keys();
                    while (it.hasNext()) {
                        String key = (String)it.next();
                        Object value = jsonMap.opt(key);
                        values.put(key, value);
                    }

                    if(YcEasyExtend.getInstance().isFunctionSupported(FuncType.FIREBASE_EVENT)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.FIREBASE_EVENT, eventname, values);
                    }
                } else if ("setPlayerOid".equals(feature)) {
                    // Unlike AfEvent and Firebase, this branch does not check eInitState. It sends
                    // character-create events to both extensions with the map {playerOid: value};
                    // a missing playerOid is sent as an empty string.
                    playerOid = jobj.optString("playerOid");
                    Log.d(TAG, "setPlayerOid: sjson=" + jsonStr + " playerOid=" + playerOid);

                    Map para = new HashMap<>();
                    para.put("playerOid", playerOid);

                    if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.AF_EVENT)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.AF_EVENT, "af_character_create", para);
                    }
                    if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.FIREBASE_EVENT)) {
                        YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.FIREBASE_EVENT, "fire_character_create", para);
                    }
                } else if ("GameConfig".equals(feature)) {
                    try {
                        // A missing defaultLoginMethod is stored and sent as an empty string.
                        defaultLoginMethod = jobj.optString("defaultLoginMethod");
                        Log.d(TAG, "defaultLoginMethod: sjson=" + defaultLoginMethod);

                        if (YcEasyExtend.getInstance().isFunctionSupported(FuncType.SET_GAMECONFIG)) {
                            YcEasyExtend.getInstance().callFunctionWithParams(act, FuncType.SET_GAMECONFIG, defaultLoginMethod);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if ("syncvar".equals(domain)) {
                // Sends a fixed series of sync messages: OBB path, app version, TLoad state when
                // TLoad is used, share channels, then two feature flags. Each sits in its own try
                // so one failure does not stop the rest.
                Log.i(TAG, "enter domain="+domain);

                try {
                    Log.i(TAG, "send : OBB_PATH");
                    String obb_path = act.getObbDir().getPath();
                    // Example: OnSyncVar|OBB_PATH;/storage/.../obb/pkg.
                    String obb_msg = "OnSyncVar|OBB_PATH;" + obb_path;
                    Log.i(TAG, "msg = " + obb_msg);

                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack",obb_msg );
                }
                catch ( Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    Log.i(TAG, "send : APP_VERSION");
                    int verCode = AppUtils.getVersionCode(act);
                    String verName = AppUtils.getVersionName(act);
                    String packageName = AppUtils.getPackageName(act);

                    // Null name or package become empty strings so the message never holds the
                    // text null, for example OnSyncVar|APP_VERSION;12;1.2.0;com.game.
                    if (verName == null)
                        verName = "";
                    if (packageName == null)
                        packageName = "";
                    Log.i(TAG, "versionCode = " + verCode);
                    Log.i(TAG, "versionName = " + verName);
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncVar|APP_VERSION;" + verCode + ";" + verName + ";" + packageName);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    if(TLoadSDK.getInstance().getIsUseTLoad())
                    {

                        Log.d(TAG, "isTLoadComplete: " + TLoadSDK.getInstance().isTLoadComplete(act));
                        // Sends OnTLoadCallBack|1;N when TLoad is complete and |0;N otherwise,
                        // where N is the remaining extra size read at send time.
                        if (TLoadSDK.getInstance().isTLoadComplete(act))
                        {
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnTLoadCallBack|1;"+TLoadSDK.getInstance().getExtRemainSize());
                        }
                        else
                        {
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnTLoadCallBack|0;"+TLoadSDK.getInstance().getExtRemainSize());
                        }
                        Log.d(TAG, "advanceFeatures: getExtRemainSize:"+TLoadSDK.getInstance().getExtRemainSize());
                    }
                }
                catch (Exception e)
                {
                    Log.e(TAG, "advanceFeatures: "+e);
                }

                try {
                    // Tells Lua that the photo library and the FB target are available for
                    // sharing.
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncShareChannel|PHOTO_LIB;FB");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    Log.i(TAG, "send OnSyncYGDSKFeatures");
                    // Each feature flag goes in its own OnSyncYGSDKFeaturesNew message rather than
                    // one combined list.
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncYGSDKFeaturesNew|CANOPENCSNOROLE;");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                //region 同步功能列表
                try {
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnSyncYGSDKFeaturesNew|NEW_OPENWEBVIEW;");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.i(TAG, "send : end");
                //endregion
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 支付接口
    @Override
    public void pay(final Activity activity, final String orderInfoJson, final String roleInfoJson) {
        Log.i(TAG, "pay orderInfoJson: " + orderInfoJson);
        // Only an empty string is caught here. Lua gets OnPurchaseFail|1;;9984, with an empty
        // order id field.
        if ("".equals(orderInfoJson)) {
            Log.i(TAG, "pay error! orderInfoJson is null");
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;;" + 9984);
            return;
        }

        // Puts both strings into a throwaway JSON object; if that throws, Lua gets
        // OnPurchaseFail|1; with no order id or code.
        try {
            JSONObject ext = new JSONObject();
            ext.put("orderInfoJson", orderInfoJson);
            ext.put("roleInfoJson", roleInfoJson);
            ext.toString();
        }catch (Exception e) {
            Log.e(TAG, "make ext json failed");
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;");

            return ;
        }
        final Activity act = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        try {
            // Parsing and the pay call run on the UI thread. Invalid JSON in either string sends
            // OnPurchaseFail|1;;9984 from there.
            JSONObject jobj = new JSONObject(orderInfoJson);

            JSONObject roleObj = new JSONObject(roleInfoJson);
            OrderInfo orderInfo = new OrderInfo();
            // Order fields are read with optString, so missing keys reach the platform as empty
            // strings.
            orderInfo.setGoodsID(jobj.optString("goodsID"));
            orderInfo.setGoodsName(jobj.optString("goodsName"));
            orderInfo.setUid(jobj.optString("uid"));
            orderInfo.setCpOrderID(jobj.optString("cpOrderID"));
            orderInfo.setCount(jobj.optString("count"));
            orderInfo.setAmount(jobj.optString("amount"));
            orderInfo.setExtrasParams(jobj.optString("extrasParams"));


            GameRoleInfo gameRoleInfo = new GameRoleInfo();

            // Role fields use the same key names as in submitUserInfoData.
            gameRoleInfo.setGameBalance(roleObj.optString("gameRoleBalance"));//游戏虚拟货币余额
            gameRoleInfo.setGameRoleGender(roleObj.optString("gameRoleGender"));//角色性别
            gameRoleInfo.setGameRoleName(roleObj.optString("gameRoleName"));//角色名
            gameRoleInfo.setGameRolePower(roleObj.optString("gameRolePower"));//角色战力
            gameRoleInfo.setProfessionId(roleObj.optString("professionId"));//角色职业id
            gameRoleInfo.setServerName(roleObj.optString("serverName"));//服务器名
            gameRoleInfo.setGameRoleLevel(roleObj.optString("gameRoleLevel"));//角色等级
            gameRoleInfo.setServerID(roleObj.optString("serverID"));//服务器id
            gameRoleInfo.setRoleCreateTime(roleObj.optString("roleCreateTime"));//角色创建时间
            gameRoleInfo.setGameRoleEnterId(roleObj.optString("gameRoleEnterId"));
            gameRoleInfo.setGameRoleID(roleObj.optString("gameRoleID"));//角色id
            gameRoleInfo.setVipLevel(roleObj.optString("vipLevel"));//vip等级

            gameRoleInfo.setPartyId(roleObj.optString("partyId"));//角色所在公会id
            gameRoleInfo.setFriendlist(roleObj.optString("friendlist"));//角色好友列表

            gameRoleInfo.setPartyName(roleObj.optString("partyName"));//角色所在公会名称
            gameRoleInfo.setProfession(roleObj.optString("profession"));//角色职业名

            gameRoleInfo.setPartyRoleId(roleObj.optString("partyRoleId"));


            // The raw role JSON is passed as the extension, as in submitUserInfoData.
            gameRoleInfo.setExtension(roleInfoJson);
            // The result arrives through the PayListener registered in init.
            YcEasyPayment.getInstance().pay(act, orderInfo, gameRoleInfo);

        } catch (JSONException e) {
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "OnPurchaseFail|1;;" + 9984);
        }
            }
        });
    }

    @Override
    public void payVerify(final Activity activity) {
        // Calls extension function 190 with no listener, and only when the platform reports it as
        // supported.
        if(YcEasyExtend.getInstance().isFunctionSupported(190))
        {
            YcEasyExtend.getInstance().callFunction(activity, 190);
        }
    }
    //endregion

    // region ycwebview sdk
    @Override
    public void openWebPage(final Activity act, String jsonStr) {
        Log.i(TAG, "openWebPage:" + jsonStr);
        // Returns without any message to Lua while init is not DONE.
        if (eInitState != EInitState.DONE) {
            return;
        }
        final String newUrl;
        final boolean isShowClose;
        try {

            // A JSON value that is not an object causes a ClassCastException, and a missing url a
            // JSONException; both are caught below and only logged.
            JSONObject jobj = (JSONObject) new JSONTokener(jsonStr).nextValue();
            String url = jobj.getString("url");
            StringBuilder sb = new StringBuilder(url);
            // The timestamp goes in at the first '?': a?x=1 becomes a?tmstamp_standard=T&x=1. With
            // no '?', a becomes a?tmstamp_standard=T.
            if (url.contains("?")) {
                for (int i=0;i<url.length();i++) {
                    if (url.charAt(i) == '?') {
                        sb.replace(i, i + 1, "?tmstamp_standard=" + Utils.getTimestamp() + "&");
                        break;
                    }
                }
            }
            else {
                sb.append("?tmstamp_standard=" + Utils.getTimestamp());
            }

            newUrl = sb.toString();
            // The close button is hidden unless isShowClose is true.
            isShowClose = jobj.optBoolean("isShowClose", false);

            // Posted to the main looper so the web view is opened on the UI thread whatever thread
            // called this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    YCWebView.getInstance().openSimpleWebView(act, newUrl, isShowClose);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "openWebPage", e);
        }
    }
    //endregion

    //region 其他接口
    @Override
    public String requestAccountId(){
        // Returns the uid that OnLoginCallBack last stored after a successful verification. It
        // needs the activity saved by init.
        return ((SupportActivity)act).result_uid;
    }
    //endregion

    // region 分享多媒体内容
    @Override
    public boolean shareSendWebpage(Activity activity, String jsonStr) {

        Log.i("share agl:", "shareSendWebpage:" + jsonStr);
        // true means a share dialog or LINE share was started; the result reaches Lua later
        // through callbacks. An unknown TARGET returns false with no message.
        String targetStr = "NONE";

        try {
            JSONObject jobj = (JSONObject) new JSONTokener(jsonStr).nextValue();
            targetStr = jobj.optString("TARGET");
            String PreImgPath = jobj.optString("PERVIEW_IMG_PATH");
            String Description = jobj.optString("DESCRIPTION");
            String Title = jobj.optString("TITLE");
            String LinkUrl = jobj.optString("LINK_URL");

            if ("FB".equals(targetStr)) {
                // A null dialog means init has not run. It is reported as a failed FB share.
                if (facebookShareDialog == null) {
                    Log.i(TAG, "facebookShareDialog == null");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
                    return false;
                }
                try {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(Title)
                            .setContentDescription(Description)
                            .setContentUrl(Uri.parse(LinkUrl))
                            .build();

                    Log.i(TAG, "shareSendWebpage facebookShareDialog.show");
                    // The outcome comes from the callback registered on this dialog in init,
                    // through facebookCallbackManager.
                    facebookShareDialog.show(content);

                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
                    return false;
                }
            }
            else if ("MESSENGER".equals(targetStr)) {
                if(messengerCallbackManager == null)
                {
                    Log.i(TAG, "messengerCallbackManager == null");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                    return false;
                }
                try {

                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setContentTitle(Title)
                            .setContentDescription(Description)
                            .setContentUrl(Uri.parse(LinkUrl))
                            .build();

                    // A new MessageDialog is made for each share, and each registers a fresh
                    // callback on the shared messenger manager.
                    MessageDialog messageDialog = new MessageDialog(activity);

                    messageDialog.registerCallback(messengerCallbackManager, new FacebookCallback<Sharer.Result>(){
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            Log.i(TAG,"share onSuccess!");
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;MESSENGER");
                        }
                        @Override
                        public void onCancel() {
                            Log.i(TAG,"share onCancel!");
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                        }
                        @Override
                        public void onError(FacebookException exception) {
                            Log.e(TAG,"share onError！");
                            exception.printStackTrace();
                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                        }
                    });

                    messageDialog.show(shareContent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;MESSENGER");
                    return false;
                }
            }
            else if ("LINE".equals(targetStr)) {
                try
                {
                    // Without the LINE app the share fails at once. With it, only the link URL is
                    // shared as text, and no success message is sent from here.
                    if(!Lineshare.getInstance().checkLineExist(activity, true))
                    {
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;LINE");
                        return false;
                    }

                    Lineshare.getInstance().shareText(activity,LinkUrl);

                    return  true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;LINE");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is reported under the FB target, whatever TARGET was asked for.
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            return false;
        }
        return false;
    }

    /**
     * Request code that onRequestPermissionsResult matches against to recognise the storage
     * permission request from shareSendPhoto.
     */
    public @interface PermissionRequestCode
    {
        int SAVE_PHOTO = 2147483629;
    }

    /**
     * Image paths waiting for the write-storage permission. shareSendPhoto adds to it, and each
     * permission result for the save request empties it.
     */
    private ArrayList<String> imgPathList = new ArrayList<String>();
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

        if (requestCode == PermissionRequestCode.SAVE_PHOTO) {
            try {
                for (int i = 0; i < permissions.length; i++) {
                    // For each permission result, a granted WRITE_EXTERNAL_STORAGE with queued
                    // paths saves every queued image and sends one success message per image.
                    // Otherwise one failure message is sent; for example a denial with two queued
                    // images sends a single PhotoSdkBackMsg|0;PHOTO_LIB.
                    if (imgPathList.size()>0 && permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&  grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        for ( String imgPath : imgPathList) {
                            try {
                                Log.i(TAG, "Save image Success");
                                MediaLibrary.saveImageToPhotoLib(activity, imgPath, "shumen", "");
                                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");
                            } catch (FileNotFoundException e) {
                                // A missing file is only logged, so that image gets neither a
                                // success nor a failure message.
                                Log.i(TAG, "Save image Error has permission" + e);
                                e.printStackTrace();
                            }
                        }

                    }
                    else
                    {
                        Log.i(TAG, "Save image NoPermission");

                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;PHOTO_LIB");


                    }
                }
                Log.i(TAG, "imgPathList.clear");

                // The queue is cleared whether or not permission was granted, so paths from a
                // denied request are not retried.
                imgPathList.clear();
            }
            catch (Exception e)
            {
                Log.i(TAG, "Save image Error");
            }

        }
    }

    @Override
    public boolean shareSendPhoto(Activity activity, String jsonStr) {
        Log.i("share agl:", "shareSendPhoto:" + jsonStr);
        String targetStr = "NONE";

        try {
            JSONObject jobj = (JSONObject) new JSONTokener(jsonStr).nextValue();

            targetStr = jobj.optString("TARGET");
            if ("PHOTO_LIB".equals(targetStr)) {
                // Kept on SupportActivity as the last photo-library share request.
                SupportActivity.lastSharePhotoString = jsonStr;
                Log.i(TAG, "shareSendPhoto save to photo lib");

                // source path
                String sourcePath = jobj.optString("IMG_PATH");
                Log.i(TAG, "shareSendPhoto image path:" + sourcePath);

                // Check permission
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    imgPathList.add(sourcePath);
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionRequestCode.SAVE_PHOTO);
                }
                else {
                    // With permission already granted, the image is saved at once and success is
                    // reported right away.
                    MediaLibrary.saveImageToPhotoLib(activity, sourcePath, "shumen", "");

                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");

                }

                return true;

            }
            else if ("FB".equals(targetStr)) {

                if (facebookShareDialog == null) {
                    Log.i(TAG, "facebookShareDialog == null");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
                    return false;
                }

                String ImgPath = jobj.optString("IMG_PATH");
                String PreImgPath = jobj.optString("PERVIEW_IMG_PATH");
                String Description = jobj.optString("DESCRIPTION");
                String Title = jobj.optString("TITLE");


                // BitmapFactory.decodeFile returns null when the file cannot be decoded; the photo
                // is built from whatever it returns.
                Bitmap imgBm = BitmapFactory.decodeFile(ImgPath);
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(imgBm)
                        .build();


                // 建立 content , 在此將 photo 加入 photo list
                ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
                photos.add(photo);

                SharePhotoContent content = new SharePhotoContent.Builder()
                        .setPhotos(photos)
                        .build();


                // 顯示圖片到 Dialog, 再分享到 FB
                Log.i(TAG, "shareSendPhoto facebookShareDialog.show");
                // The result arrives through the FB callback registered in init.
                facebookShareDialog.show(content);

                return true;

            }
            else if ("LINE".equals(targetStr)) {
                try
                {
                    if(!Lineshare.getInstance().checkLineExist(activity, true))
                    {
                        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;LINE");
                        return false;
                    }

                    String imgPath = jobj.optString("IMG_PATH");

                    // LINE shares the image file at IMG_PATH. An exception returns false without
                    // sending any message to Lua.
                    Lineshare.getInstance().sharePhoto(activity, imgPath);

                    return  true;
                }
                catch (Exception e)
                {
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;FB");
            return false;
        }
        return false;
    }

    //endregion

    //region 生命周期
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Resume goes to TLoad and the platform SDK, after the base class.
        TLoadSDK.getInstance().onResume(activity);
        YcEasySdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Log.i("ApplicationLifeCycleUC", "Pause delay");
        // Only the platform SDK receives onPause; TLoad does not.
        YcEasySdk.getInstance().onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        YcEasySdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        YcEasySdk.getInstance().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        YcEasySdk.getInstance().onStop(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // The platform SDK gets only the intent, without the activity.
        YcEasySdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The platform SDK and TLoad see the result before the base class, and the Facebook
        // managers see it last.
        YcEasySdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        TLoadSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Facebook and Messenger share results arrive only if onActivityResult is passed to their
        // CallbackManagers here.
        if (facebookCallbackManager != null) {
            Log.i(TAG, "facebookCallbackManager::onActivityResult");
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.i(TAG, "facebookCallbackManager == null");
        }
        if (messengerCallbackManager != null) {
            messengerCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Log.i(TAG, "onDestroy");
        YcEasySdk.getInstance().onDestroy(activity);
        TLoadSDK.getInstance().onDestroy(activity);
    }
    //endregion

    private void SetInitState(EInitState initState) {
        // Setting the same state again does nothing, so repeated calls do not log duplicate
        // transitions.
        if (SDKWork_aa11.eInitState == initState) {
            return;
        }
        Log.i(TAG, "eInitState change : " + SDKWork_aa11.eInitState + " -> " + initState);
        // Writes the static field, so the new state applies to every instance.
        SDKWork_aa11.eInitState = initState;
    }

    //region other
    @Override
    public void initStatisticsSDK(Activity activity) {

    }

    @Override
    public void LoginStatisticsSDK(String accountName) {

    }

    @Override
    public void RegisterStatisticsSDK(String accountName) {

    }

    @Override
    public String getTdid(Activity activity) {
        // No tracking device id is provided.
        return null;
    }

    @Override
    public void PostInfoStatisticsLogin(String jsonStr) {

    }

    @Override
    public void PostInfoStatisticsRegister(String jsonStr) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public boolean hasLogout() {
        // Reports that this channel offers no separate logout.
        return false;
    }

    @Override
    public boolean hasChangeAccount() {
        // Reports that this channel offers no separate change-account entry.
        return false;
    }

    //endregion
}
