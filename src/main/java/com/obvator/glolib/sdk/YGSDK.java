/*
 * Serves as the game's single entry point to the SDK through one lazily created shared instance.
 * Login, switch-login, user-center, customer-service and payment calls open a view and keep the
 * handler it returns in loginActivityResult. The host Activity's lifecycle calls (activity
 * results, pause, resume, destroy and back press) are then forwarded to that handler. Callbacks
 * are kept in CallbackManager, and login data moves through PrefUtils under Constants keys.
 * setPraInfo must run before submitUserGameInfo, or no customer info is built. Permission requests
 * keep their array and callback in fields, so the result handler and the restart path can reuse
 * them.
 */
package com.obvator.glolib.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.PraInfo;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.ExitCallback;
import com.obvator.glolib.sdk.callback.FCMCallback;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.LogoutCallback;
import com.obvator.glolib.sdk.callback.OnCallbackPermission;
import com.obvator.glolib.sdk.callback.PaymentCallback;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.callback.UserCenterCallback;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.customer.model.CustomerInfo;
import com.obvator.glolib.sdk.customer.view.CustomerView;
import com.obvator.glolib.sdk.fcm.FCMClient;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.init.presenter.InitService;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.UserGameInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.view.LoginView;
import com.obvator.glolib.sdk.login.view.SwitchLoginView;
import com.obvator.glolib.sdk.login.view.UserCenterView;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.payment.model.PayEnty;
import com.obvator.glolib.sdk.payment.view.PayRecover;
import com.obvator.glolib.sdk.payment.view.PaymentView;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.utils.YGSDKLanguage;
import com.obvator.glolib.sdk.utils.YGSDKPermissionsUtils;
import com.obvator.glolib.sdk.utils.YGSDKUtilData;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;
import com.obvator.glolib.sdk.webview.view.YGSDKWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YGSDK {
    private static final String TAG = YGSDK.class.getSimpleName();

    /**
     * volatile, together with the double-checked lock in getInstance, makes other threads see a
     * fully built instance.
     */
    private static volatile YGSDK instance = null;
    /**
     * Holds the handler of the view opened most recently by login, switchLogin, userCenter,
     * openCustomerView or pay; each of these replaces it. onActivityResult, onPause, onResume and
     * onDestroy forward to it, and onDestroy sets it back to null.
     */
    public LoginActivityResult loginActivityResult;
    /**
     * Returned by getDefaultLoginMethodNumnber; nothing in this class changes it from 1.
     */
    public int defaultLoginMethodNumnber = 1;
    /**
     * Given to onBackPressed, which calls it only when no SDK view handler is tracked.
     */
    public interface onBackPressedLisener {
        void gotoBackPressed();
    }

    public ArrayList<View> viewList = new ArrayList<>();
    private GameInfo gameInfo;
    /**
     * Login method name stored by setdefaultLoginMethod; UsedefaultLoginMethod tests it for null
     * or empty.
     */
    public String getdefault;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }
    /**
     * Built only by setCustomerInfo, so it stays null until submitUserGameInfo runs after a
     * successful setPraInfo.
     */
    private CustomerInfo customerInfo;
    /**
     * Assigned only by setPraInfo, and only when both the object and its uid are non-null.
     */
    private PraInfo praInfo;
    public PraInfo getPraInfo() {
        return praInfo;
    }

    private UserGameInfo userGameInfo;
    /**
     * Passed to the permission helper and compared in onRequestPermissionsResult; results with any
     * other code are ignored here.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 893425059;
    /**
     * Last array given to requestPermissions, kept so onRestartPermissionsRequest can ask again
     * for the same set.
     */
    private String[] permission;

    /**
     * Callback from the latest requestPermissions call; it runs on an immediate grant, from the
     * result handler, and again for re-requests started from the dialogs.
     */
    private OnCallbackPermission onCallbackPermission;

    public  YGSDK() {

    }
    /**
     * The first check avoids locking once the instance exists; the second, under the class lock,
     * stops two threads from each creating an instance.
     */
    public  static  YGSDK getInstance() {
        if(instance == null) {
            synchronized (YGSDK.class) {
                if (instance == null) {
                    instance = new YGSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 设置游戏信息，为空时忽略
     * @param gameInfo 游戏信息
     */
    public void setGameInfo(GameInfo gameInfo) {
        // A null argument leaves the earlier game info in place.
        if (gameInfo != null) {
            this.gameInfo = gameInfo;
        }
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void getFCMToken (FCMCallback callback) {
        // The token is delivered through the callback by FCMClient rather than returned.
        FCMClient.getFcmToken(callback);
    }

    /**
     * 设置登录回调
     * @param callback 返回回调
     * @return YGSDK
     */
    public YGSDK setLoginCallback(LoginCenterCallback callback) {
        // The callback is kept in CallbackManager, not in this object. The static shared instance
        // is returned rather than this, so calls can be chained, for example
        // getInstance().setLoginCallback(a).setPaymentCallback(b).
        CallbackManager.setLoginCallback(callback);
        return instance;
    }

    /**
     * 设置多账号登录回调
     * @param callback 返回回调
     * @return YGSDK
     */
    public YGSDK setSwitchLoginCallback(SwitchLoginCallback callback) {
        CallbackManager.setSwitchLoginCallback(callback);
        return instance;
    }

    /**
     * 设置个人中心回调
     * @param callback 返回回调
     * @return YGSDK
     */
    public YGSDK setUserCenterCallback(UserCenterCallback callback) {
        CallbackManager.setUserCenterCallback(callback);
        return instance;
    }

    /**
     * 设置支付回调
     * @param callback 返回回调
     * @return YGSDK
     */
    public YGSDK setPaymentCallback(PaymentCallback callback) {
        CallbackManager.setPaymentCallback(callback);
        return instance;
    }

    public YGSDK setExitCallback(ExitCallback callback) {
        CallbackManager.setExitCallback(callback);
        return instance;
    }

    public YGSDK setStatusListener(StatusListener listener) {
        CallbackManager.setStatusListener(listener);
        return instance;
    }

    public boolean isInitFinish(Activity activity){
        // The result depends only on a non-empty string stored under PREF_ADS_ID_GG, the same
        // value getSDKDid returns; a null or empty value gives false.
        return !TextUtils.isEmpty(PrefUtils.getString(Constants.PREF_ADS_ID_GG));
    }

    /**
     * 登录
     * @param activity 游戏主Activity
     */
    public void login(Activity activity) {
        // Replaces any previously tracked handler, so lifecycle calls then go to the login view
        // only.
        loginActivityResult = LoginView.Create(activity);
    }

    /**
     * 注销
     */
    public void logout(Activity activity) {
        // Signs out of Facebook first, then writes null under the stored login result and user
        // game info keys, and only then notifies the logout callback, if one is registered.
        LoginManager.getInstance().logOut();
        PrefUtils.putObject(Constants.PREF_LOGIN_RESULT, null);
        PrefUtils.putObject(Constants.PREF_USER_GAME_INFO, null);
        LogoutCallback logoutCallback = CallbackManager.getLogoutCallback();
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
    }

    /**
     * 切换登录
     * @param activity 游戏主Activity
     */
    public void switchLogin(Activity activity) {
        Alog.i(TAG, "->switchLogin");
        // The choice of view rests on the stored login result. With none, the full LoginView
        // opens; with one, the account-switch view opens instead.
        YGSDKLoginResult loginResult = PrefUtils.getObject(Constants.PREF_LOGIN_RESULT, YGSDKLoginResult.class);
        if (loginResult == null) {
            Alog.i(TAG, "->switchLogin loginResult==null ->LoginView");
            loginActivityResult = LoginView.Create(activity);
        } else {
            Alog.i(TAG, "->switchLogin loginResult!=null ->SwitchLoginView");
            loginActivityResult = SwitchLoginView.Create(activity);
        }
    }


    /**
     * 个人中心
     * @param activity 游戏主Activity
     */
    public void userCenter(Activity activity) {
        Alog.i(TAG, "->userCenter");
        loginActivityResult = UserCenterView.Create(activity);
    }

    /**
     * 勾单
     * @param activity 游戏主Activity
     */
    public void payVerify(Activity activity) {
        Alog.i(TAG, "->payVerify");
        // Does not touch loginActivityResult, so lifecycle forwarding stays with whatever view was
        // tracked before.
        PayRecover.recover(activity);
    }


    /**
     * 提交游戏用户信息
     * @param activity 游戏主Activity
     * @param userGameInfo 游戏用户信息
     */
    public void submitUserGameInfo(Activity activity, UserGameInfo userGameInfo) {
        Alog.i(TAG, "->submitUserInfoData");
        // Stored even when null, so getUserGameInfo then returns null while customerInfo keeps its
        // previous value.
        this.userGameInfo = userGameInfo;
        if (userGameInfo != null) {
            Alog.i(TAG, "->submitUserInfoData " + userGameInfo.toString());
            // Customer info is only rebuilt when praInfo is already set; otherwise setCustomerInfo
            // just logs an error.
            setCustomerInfo(activity, userGameInfo.getServerName(), userGameInfo.getServerID(), userGameInfo.getGameRoleID(), userGameInfo.getGameRoleName(), userGameInfo.getExtensionData());
        } else {
            Alog.e(TAG, "->submitUserInfoData error: userGameInfo == null");
        }
    }

    public UserGameInfo getUserGameInfo() {
        return userGameInfo;
    }

    private void setCustomerInfo(Activity activity, String servername, String serverID,String gameRoleID,String gameRoleName,String extensionData) {
        Alog.i(TAG, "->setCustomerInfo");
        if (praInfo != null) {
            // Each call replaces customerInfo with one built from the current praInfo and the
            // given server and role values.
            customerInfo = new CustomerInfo(praInfo,servername,serverID,gameRoleID,gameRoleName,extensionData);
        }
        else {
            Alog.e(TAG, "->setCustomerInfo error praInfo==null");
        }
    }


    /**
     * 打开客服界面
     * @param activity 游戏主Activity
     * @param webviewInfo webview参数
     */
    public void openCustomerView(Activity activity,WebviewInfo webviewInfo) {
        Alog.i(TAG, "->openCustomerView");
        loginActivityResult = CustomerView.Create(activity, webviewInfo);
    }

    /**
     * 打开网页界面
     * @param activity 游戏主Activity
     * @param webviewInfo webview参数
     */
    public void openWebview(Activity activity,WebviewInfo webviewInfo) {
        Alog.i(TAG, "->openWebview");
        // The webview handler is not kept, so activity results, pause, resume and destroy are not
        // forwarded to it, and onBackPressed still passes on to the game unless an earlier view is
        // tracked.
        YGSDKWebview.Create(activity, webviewInfo);
    }

    /**
     * 设置praInfo认证信息，上报AF UID并记录注册事件
     * @param activity 游戏主Activity
     * @param praInfo   认证参数
     */
    public void setPraInfo(Activity activity,PraInfo praInfo){
        // Either check failing returns at once, leaving the earlier praInfo in place and sending
        // nothing.
        if(praInfo==null)return;
        if(praInfo.getUid()==null)return;
        Alog.i(TAG, "->setPraInfo praInfo:"+praInfo.toString());
        this.praInfo = praInfo;
        // Both values are read before the network call; together they decide whether the analytics
        // block below runs.
        YGSDKLoginResult loginResult = PrefUtils.getObject(Constants.PREF_LOGIN_RESULT, YGSDKLoginResult.class);
        UseSDKInfo useSDKInfo = PrefUtils.getObject(Constants.PREF_SDK_INFO, UseSDKInfo.class);
        try {
            // Sends the uid and the AppsFlyer id asynchronously; the reply is only logged, and the
            // rest of this method does not wait for it. An exception while building the call is
            // caught, so the analytics steps still run.
            RetrofitService.createSubmitAfId(InitService.class).SubmitAfUid(praInfo.getUid(),getAFUID()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit returns a null body() for an unsuccessful response; the
                        // exception that follows is caught and printed.
                        Alog.i(TAG, response.body().string());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        Alog.e(TAG, t.getMessage());
                    }
                    catch (Exception e){
                        Alog.e(TAG, e.getMessage());
                    }
                }
            });
        }
        catch (Exception e){
            Alog.e(TAG, e.getMessage());
        }
        // Only when both a stored login result and SDK info exist does the uid become the
        // AppsFlyer and Firebase user id. Registration events are sent only for a first
        // authorization.
        if(loginResult!=null&&useSDKInfo!=null) {
            Alog.i(TAG, "->setPraInfo.af.setCustomerUserId uid=" + praInfo.getUid());
            AppsFlyerLib.getInstance().setCustomerUserId(praInfo.getUid());
            FirebaseAnalytics.getInstance(YGSDKContext.getApplicationContext()).setUserId(praInfo.getUid());
            Alog.i(TAG, "isFirstAuthorize:" + loginResult.getIsFirstAuthorize());
            if (loginResult.getIsFirstAuthorize()) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // The event carries the openid from the stored login result, not the praInfo uid,
                // plus the product name from the SDK info as the method.
                eventValue.put("user_id", loginResult.getOpenid());
                eventValue.put("af_registration_method", useSDKInfo.getProduct());
                YGSDKTracker.sendAppsflyerEvent(YGSDKTracker.ACTION_REGISTRATION, eventValue);
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("user_id", loginResult.getOpenid());
                    params.put("method", useSDKInfo.getProduct());
                    YGSDKTracker.sendFirebaseEvent(YGSDKTracker.kFIREvent_CompleteRegistration, params);
                }
                catch (Exception e){
                    Alog.e(TAG, "->setPraInfo:firebase error:" + e.getMessage());
                    e.printStackTrace();
                }
                // The flag is cleared before the write below, so the stored copy records that
                // registration was already sent.
                loginResult.setFirst_authorize(false);
            }
            // Writes the login result read above back under the same key, so a later call for the
            // same login sends no registration again.
            PrefUtils.putObject(Constants.PREF_LOGIN_RESULT, loginResult);
        }
        else {
            Alog.e(TAG, "->setPraInfo error:loginResult==null||useSDKInfo==null");
        }
    }

    /**
     * 购买商品
     * @param activity 游戏主Activity
     * @param productID 商品ID
     * @param extensionData 透传参数
     * @param userGameInfoJsonSring 用户信息，JSON字符串
     */
    public void pay(Activity activity, String productID, String extensionData, String userGameInfoJsonSring) {
        Alog.i(TAG, "->pay productId:" + productID);
        JSONObject jsonObject;
        try {
            // The string is parsed only to check it and to store the object. If parsing fails, a
            // payment-failed toast is shown and the method returns before anything is stored or
            // opened.
            jsonObject = new JSONObject(userGameInfoJsonSring);
        } catch (JSONException e) {
            Alog.e(TAG, "->pay error:" + e.getMessage());
            e.printStackTrace();
            Toast.makeText(activity, R.string.ygsdk_fragment_payment_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        PayEnty payEnty = new PayEnty(productID, extensionData, userGameInfoJsonSring);
        // Product id and parsed user info are written under these literal keys before the payment
        // view opens.
        PrefUtils.putString("PREF_PRODUCTID", productID);
        PrefUtils.putObject("PREF_USER_GAME_INFO",jsonObject);
        // The payment view becomes the tracked handler in place of any earlier view.
        loginActivityResult = PaymentView.Create(activity, payEnty);
    }

    /**
     * 预留接口记录自定义appsflyer事件
     * @param eventName 事件名
     * @param eventValue 事件参数
     */
    public void AfEvent(String eventName, Map eventValue){
        Alog.i(TAG, "->AfEvent");
        YGSDKTracker.sendAppsflyerEvent(eventName, eventValue);
    }

    /**
     * 预留接口记录自定义firebase事件
     * @param action    tags
     * @param params 事件参数
     */
    public void FirebaseEvent(String action, Map params){
        Alog.i(TAG, "->FirebaseEvent, action=" + action);
        YGSDKTracker.sendFirebaseEvent(action, params);
    }
    public String getAFUID(){
        // Returns whatever the static field holds at call time; setPraInfo sends this same value
        // with the uid.
        return YGSDKUtilData.AFID;
    }

    public String getSDKDid(){
        return PrefUtils.getString(Constants.PREF_ADS_ID_GG);
    }

    public String getLanguage(Context context) {
        Alog.i(TAG, "->getLanguage");
        return LocaleManager.getInstance().getLanguage(context);
    }

    public void requestPermissions(final Activity activity, final String[] permissions, final OnCallbackPermission onCallbackPermission) {
        Alog.i(TAG, "->requestPermissions");
        //permission 全局变量，供onRestartPermissionsRequest再次请求
        permission = permissions;
        this.onCallbackPermission = onCallbackPermission;
        Alog.i(TAG, "requestPermissions: permissions.length="+(permissions == null ? 0 : permissions.length));
        //权限校验
        try {
            // runOnUiThread runs the block at once on the UI thread and posts it from any other
            // thread. In the posted case, the null check and the request happen after this method
            // returns, so the try only catches failures in posting.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (permissions == null) {
                        Alog.e(TAG, "->requestPermissions error:permissions==null");
                        return;
                    }
                    // When the helper reports every permission already granted, onComplete runs at
                    // once. Results for this request code are handled in
                    // onRequestPermissionsResult.
                    YGSDKPermissionsUtils.checkAndRequestMorePermissions(activity, permissions, REQUEST_CODE_PERMISSIONS, new YGSDKPermissionsUtils.PermissionRequestSuccessCallBack() {
                        @Override
                        public void onHasPermission() {
                            Alog.i(TAG, "->requestPermissions.checkAndRequestMorePermissions permission super ok");
                            onCallbackPermission.onComplete();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Alog.e(TAG, "requestPermissions error:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     *
     * @param context Context
     * @param ygsdkLanguage 语言
     */
    public void setLanguage(Context context, YGSDKLanguage ygsdkLanguage) {
        Alog.i(TAG, "->setLanguage ygsdkLanguage:" + ygsdkLanguage);
        // Only TH, CN and TW change the default; EN and any other constant fall through to "en".
        // For example, TW gives "tw". A null argument throws NullPointerException at the switch.
        String language = "en";
        switch (ygsdkLanguage) {
            case TH:
                language = "th";
                break;
            case CN:
                language = "cn";
                break;
            case TW:
                language = "tw";
                break;
            default:
                break;
        }
        LocaleManager.getInstance().setLocale(context, language);
    }

    /**
     *
     * @param context Context
     * @param language 语言 语言:tw,th,en,cn
     */
    public void setLanguage(Context context, String language) {
        Alog.i(TAG, "->setLanguage lang:" + language);
        // Values are kept only on an exact, case-sensitive match. For example, "th" stays "th",
        // while "TH" or "fr" becomes "en". A null language throws NullPointerException at the
        // first equals.
        language = language.equals("th") || language.equals("cn") || language.equals("en") || language.equals("tw") ? language : "en";
        LocaleManager.getInstance().setLocale(context, language);
    }

    /**
     * 退出游戏，弹出确认对话框
     * @param activity activity
     */
    public void exit(final Activity activity) {
        Alog.i(TAG, "->exit");
        final ExitCallback exitCallback = CallbackManager.getExitCallback();
        // OK maps to onSuccess and Cancel to onCancel on the exit callback captured when the
        // dialog opens; without one, either button only closes the dialog. A callback set later
        // is not used by this dialog.
        YGSDKDialog.showDialog(activity, activity.getString(R.string.ygsdk_dialog_exit_game), activity.getString(R.string.ygsdk_ok), activity.getString(R.string.ygsdk_cancel), new YGSDKOnClickListener() {
            @Override
            public void onClick() {
                if (exitCallback != null) {
                    exitCallback.onSuccess();
                }
            }
        }, new YGSDKOnClickListener() {
            @Override
            public void onClick() {
                if (exitCallback != null) {
                    exitCallback.onCancel();
                }
            }
        });
    }

    /**
     * 转发Activity结果给当前界面
     * @param activity activity
     * @param requestCode	请求码
     * @param resultCode	结果码
     * @param data data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onActivityResult: loginActivityResult" + loginActivityResult + " " + activity.hashCode());
        //language
        try {
            // Reapplies the saved locale on return from another activity; a failure here is logged
            // and does not stop the forwarding below.
            LocaleManager.getInstance().setLocale(activity);
        }
        catch (Exception e){
            Alog.e(TAG, e.getMessage());
        }
        if (loginActivityResult != null) {
            Alog.i(TAG, "->onActivityResult loginActivityResult=" + loginActivityResult);
            try {
                // Every result is passed on whatever its requestCode, and the handler decides what
                // applies. Exceptions are logged and not rethrown to the game.
                loginActivityResult.onResultGoogle(requestCode, resultCode, data);
            }catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Asks again for the permissions saved by the last requestPermissions call, using the same
     * callback; it does nothing if none were saved.
     */
    public void onRestartPermissionsRequest(Activity activity){
        Alog.i(TAG, "->onRestartPermissionsRequest");
        //重新请求上次保存的权限
        if (permission != null) {
            Alog.i(TAG, "->onRestartPermissionsRequest permission:" + permission.length);
            this.YGSDKPermissionsRequestonRestart(activity, permission);
        }
    }

    /**
     * 暂停当前界面
     * @param activity activity
     */
    public void onPause(Activity activity) {
        Alog.i(TAG, "->onPause");
        if (loginActivityResult != null) {
            Alog.i(TAG, "->onPause loginActivityResult=" + loginActivityResult);
            loginActivityResult.onPause();
        }
    }

    /**
     * 销毁当前界面
     * @param activity activity
     */
    public void onDestroy(Activity activity) {
        Alog.i(TAG, "->onDestroy");
        if (loginActivityResult != null) {
            Alog.i(TAG, "->onDestroy loginActivityResult=" + loginActivityResult);
            loginActivityResult.onDestroy();
            // Cleared so that later pause, resume and result calls skip forwarding, and
            // onBackPressed hands the press to the game.
            loginActivityResult = null;
        }
    }

    /**
     * 恢复当前界面
     * @param activity activity
     */
    public void onResume(Activity activity) {
        Alog.i(TAG, "->onResume");
        //language
        try {
            // Reapplies the locale before resuming the view, as onActivityResult does.
            LocaleManager.getInstance().setLocale(activity);
        }
        catch (Exception e){
            Alog.e(TAG, e.getMessage());
        }
        if (loginActivityResult != null) {
            Alog.i(TAG, "->onResume loginActivityResult=" + loginActivityResult);
            try {
                loginActivityResult.onResume();
            }catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }
        }
    }
    //再次请求权限
    private void YGSDKPermissionsRequestonRestart(final Activity activity, String[] permissions) {
        Alog.i(TAG, "->YGSDKPermissionsRequestonRestart");
        // Passes the stored callback back in, so requestPermissions reassigns the field to the
        // same object.
        requestPermissions(activity, permissions, this.onCallbackPermission);
    }
    //显示权限没开启对话框
    private void showRerequestPermissionDialog(final Activity activity, final String[] permissions) {
        Alog.i(TAG, "->showRerequestPermissionDialog permissions.length:"+permissions.length);
        // The OK button asks again for the same permissions, so the flow returns to
        // onRequestPermissionsResult. setCancelable(false) is applied after show, so the dialog
        // can only be left through OK.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.ygsdk_permissiontitle)).setMessage((activity.getString(R.string.ygsdk_permissionmsg)))
                .setPositiveButton(activity.getString(R.string.ygsdk_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(activity, permissions,onCallbackPermission);
                    }
                }).show().setCancelable(false);
    }
    //显示去app application info 界面
    private void showToAppSettingDialog(final Activity activity) {
        Alog.i(TAG, "->showToAppSettingDialog");
        // Only opens the app's settings screen; no permission callback runs on this path, so
        // onComplete waits for a later request that succeeds.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.ygsdk_permissiontitle)).setMessage(activity.getString(R.string.ygsdk_gotosettingpermisionmsg))
                .setPositiveButton(activity.getString(R.string.ygsdk_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YGSDKPermissionsUtils.toAppSetting(activity);
                    }
                }).show().setCancelable(false);
    }
    /**
     * android 6.0权限结果回调  为下次请求权限准备
     * @param activity activity
     * @param requestCode 请求码
     * @param permissions   权限集合
     * @param grantResults  请求权限的结果
     */
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, int[] grantResults) {
        Alog.i(TAG, "->onRequestPermissionsResult");

        // Results for other request codes are left alone, so the game can handle its own requests.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // There are three outcomes. If every permission is granted, onComplete runs. If one
            // was denied but can be asked for again, an explanation dialog re-requests the same
            // set. If it was denied with "don't ask again", a dialog leads to the settings screen.
            // The dialogs use the permissions array from this result, not the saved field.
            YGSDKPermissionsUtils.onRequestMorePermissionsResult(activity, permissions, new YGSDKPermissionsUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    Alog.i(TAG, "->onRequestPermissionsResult.permission super ok");
                    onCallbackPermission.onComplete();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    Alog.i(TAG, "->onRequestPermissionsResult.onUserHasAlreadyTurnedDown");
                    showRerequestPermissionDialog(activity, permissions);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    Alog.i(TAG, "->onRequestPermissionsResult.onUserHasAlreadyTurnedDownAndDontAsk");
                    showToAppSettingDialog(activity);
                }
            });
        }

    }

    public void setdefaultLoginMethod(String loginmethod){
        getdefault = loginmethod;
    }
    public String getdefaultLoginMethod(){
        return getdefault;
    }
    public int getDefaultLoginMethodNumnber(){
        return defaultLoginMethodNumnber;
    }
    public boolean UsedefaultLoginMethod(){
        // For example, null or "" gives false, and any other string, such as "x", gives true.
        if(getdefault==null||getdefault.equals("")){
            return false;
        }
        else {
            return true;
        }
    }

     public void onBackPressed(onBackPressedLisener listener){
        Alog.d(TAG, "->onBackPressed");
        // The press goes to the game only when no SDK view handler is tracked; otherwise nothing
        // happens here, and the open view keeps the press.
        if(loginActivityResult == null){
            Alog.d(TAG, "->onBackPressed loginActivityResult==null");
            listener.gotoBackPressed();
        }
    }
}
