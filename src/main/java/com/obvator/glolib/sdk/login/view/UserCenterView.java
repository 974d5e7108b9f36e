/*
 * Hosts a web-based user center inside an SDK view and reacts to what the page asks for. It builds
 * the page address from the current login's openid and access token, the locale, the app version
 * and the device data. It then catches the page's custom-scheme navigations, which close the view
 * or start Google, Facebook or Line sign-in. Sign-in outcomes come back through result,
 * onResponseLogin and onResultGoogle. The stored PREF_LOGIN_LOGOUT flag (default true) decides
 * whether each outcome is reported as an account switch or as an account bind. Each outcome shows
 * a top notice, and only when that notice ends is the view closed and the user-center or
 * switch-login callback fired.
 */
package com.obvator.glolib.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.callback.UserCenterCallback;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;

/**
 * Implements LoginActivityResult so that sign-in activity results can be passed back to this view;
 * the constructor is private, so instances come only from Create.
 */
public class UserCenterView extends BaseLogin implements LoginActivityResult {

    public static final String TAG = UserCenterView.class.getSimpleName();

    /**
     * Read once at construction and used by BindSuccess; BindExist, BindCancel and BindFailed look
     * the callback up again from CallbackManager when their notice ends.
     */
    private UserCenterCallback callback;
    /**
     * Read once at construction and used only by SwitchLoginSuccess, which passes it the login
     * result.
     */
    private SwitchLoginCallback switchLoginCallback;

    private UserCenterView(Activity activity) {
        super(activity);

        callback = CallbackManager.getUserCenterCallback();
        switchLoginCallback = CallbackManager.getSwitchLoginCallback();
    }

    /**
     * Calls onViewCreated before returning, so the caller gets a view that has already run init
     * and been sized.
     */
    public static UserCenterView Create(Activity activity) {
        UserCenterView userCenterView = new UserCenterView(activity);
        userCenterView.onViewCreated();
        return userCenterView;
    }

    @Override
    protected void init(String viewType) {
        Alog.i(TAG, "->init");
        addView();
        super.init(viewType);
    }

    @Override
    public void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        // The status report is wrapped so that a failure in it is only logged and cannot stop the
        // view from being created.
        try {
            UpdateStatus("start_create_view", ChData.getChannelName(), 0, "usercenterview");
        } catch (Exception e) {
            Alog.e(TAG, "->onViewCreated UpdateStatus exception:" + e.getMessage());
        }
        // The base onViewCreated runs before init, and the fixed 520 by 315 size is applied only
        // after init has set up the view.
        super.onViewCreated();
        init(Constants.ViewTpye.UserCenterView);
        setSize(520, 315);
    }

    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        // With no login result there is no openid or access token to send, so the page is not
        // built and null is returned on both branches below.
        if (getLoginResult() != null) {
            try {
                UpdateStatus("start_open_webview", ChData.getChannelName(), 0, "usercenter");
            } catch (Exception e) {
                Alog.e(TAG, "->getURLRequest UpdateStatus exception:" + e.getMessage());
            }
            String langCode = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG, "->getURLRequest.language=" + langCode);
            GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
            // Parameters are joined as they are; when there is no GameInfo the address ends in
            // "gameinfo=" with an empty value.
            String url = ChData.getBase_url() + "/usercenter.html?"
                    + "tmstamp_standard=" + Utils.getTimestamp() + "&"
                    + "channeltype=" + ChData.getChannelName() + "&"
                    + "language=" + langCode + "&"
                    + "openid=" + getLoginResult().getOpenid() + "&"
                    + "access_token=" + getLoginResult().getAccess_token() + "&"
                    + "vcode=" + YGSDKContext.getVersionCode() + "&"
                    + "vname=" + YGSDKContext.getVersionName() + "&"
                    + "did=" + PrefUtils.getString("PREF_ADS_ID_GG") + "&"
                    + "gameinfo=" + (gameInfo == null ? "" : gameInfo.getDidJson());
            // The query carries the access token, so only the page address is logged
            Alog.i(TAG, "url:" + ChData.getBase_url() + "/usercenter.html");
            return url;
        } else {
            Alog.i(TAG, "->getURLRequest.getLoginResult() == null");
            // When the activity is already finishing, no dialog is shown and null is returned
            // quietly.
            if (activity.isFinishing()) {
                Alog.e(TAG, "->getURLRequest.error:activity.isFinishing()");
                return null;
            } else {
                // Hides the loading spinner and shows a dialog that cannot be dismissed; both
                // buttons close this view, and the second one also reopens the user center through
                // YGSDK.
                progressLoading.setVisibility(View.GONE);
                YGSDKDialog.showDialog(activity, context.getString(R.string.ygsdk_error_generic),
                        context.getString(R.string.ygsdk_cancel),
                        context.getString(R.string.ygsdk_try_again),
                        new YGSDKOnClickListener() {
                            @Override
                            public void onClick() {
                                finishView();
                            }
                        },
                        new YGSDKOnClickListener() {
                            @Override
                            public void onClick() {
                                // finishView runs before userCenter, so this view's teardown,
                                // including clearing loginActivityResult, happens before the new
                                // user center starts.
                                finishView();
                                YGSDK.getInstance().userCenter(activity);
                            }
                        }).setCancelable(false);
                return null;
            }
        }
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {

        Alog.i(TAG, "->onShouldOverrideUrlLoading.url:" + url);
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("ycwebcommand")) {
            String host = uri.getHost();
            String path = uri.getLastPathSegment();
            // Stored in a field so that the value is still there when onResultGoogle runs after
            // the sign-in activity returns; it is overwritten by every command URL and is null
            // when the query has no trans_data.
            trans_data = uri.getQueryParameter("trans_data");
            if (path.equals("close") && host.equals("yc.mobilesdk.common")) {
                Alog.i(TAG, "->onShouldOverrideUrlLoading.finishView");
                finishView();
            } else if (host.equals("yc.mobilesdk.personcenter")) {
                if (path.equals("Google")) {
                    Alog.i(TAG, "Bind with Google");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginGG(false)");
                    UpdateStatus("start_3login", "google", 0, "bind");
                    loginGG(false,trans_data);
                } else if (path.equals("Facebook")) {
                    Alog.i(TAG, "Bind with Facebook");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginFb(false)");
                    UpdateStatus("start_3login", "facebook", 0, "bind");
                    loginFb(false,trans_data);
                } else if (path.equals("Line")) {
                    Alog.i(TAG, "Bind with Line");
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.Line(false)");
                    UpdateStatus("start_3login", ChData.getLineType(), 0, "bind");
                    loginLine(false,trans_data);
                } else if (path.equals("close")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.finishView");
                    finishView();
                }
            } else if (host.equals("yc.mobilesdk.logincenter")) {
                if (path.equals("Google")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginGG(true)");
                    loginGG(true,trans_data);
                } else if (path.equals("Facebook")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginFb(true)");
                    loginFb(true,trans_data);
                } else if (path.equals("Line")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.loginLine(true)");
                    loginLine(true,trans_data);
                } else if (path.equals("close")) {
                    Alog.i(TAG, "->onShouldOverrideUrlLoading.finishView");
                    finishView();
                }
            } else if(path.equals("ShowLoginMainPage")) {
                finishView();
                Alog.i(TAG, "->onPageStarted");
                gotoSwitchLogin();
            }
        } else {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Alog.e(TAG, "->onReceivedError" + " errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);
        if (activity.isFinishing()) {
            Alog.e(TAG, "onReceivedError:showDialog error,activity.isFinishing");
        }

    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        Alog.i(TAG, "->onPageStarted");
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        Alog.i(TAG, "->onPageFinished");
        // Runs after every page load and sets the close button's listener again, replacing the
        // previous one; the check skips this when the layout has no close button.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishView();
                }
            });
        }
    }

    @Override
    protected void clickConnectAgain() {
        Alog.i(TAG, "->clickConnectAgain");
        // Calls the base init directly rather than this class's init, so addView is not called
        // again when the user retries the connection.
        super.init(Constants.ViewTpye.UserCenterView);
    }


    @Override
    public void result(Result result) {
        // The flag is read at the moment the result arrives. True means switch mode, in which only
        // CANCEL and FAILED are handled here, because a successful switch is reported through
        // onResponseLogin.
        boolean isLogin = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
        Alog.i(TAG, "->result.isLogin:" + isLogin);
        if (isLogin) {
            if (result == Result.CANCEL) {
                Alog.i(TAG, "->result.SwitchLoginCancel isLogin:" + isLogin);
                SwitchLoginCancel();
            } else if (result == Result.FAILED) {
                Alog.i(TAG, "->result.SwitchLoginFailed isLogin:" + isLogin);
                SwitchLoginFailed();
            }
        } else {
            if (result == Result.SUCCESS) {
                Alog.i(TAG, "->result.BindSuccess isLogin:" + isLogin);
                BindSuccess();
            } else if (result == Result.CANCEL) {
                Alog.i(TAG, "->result.BindCancel isLogin:" + isLogin);
                BindCancel();
            } else if( result == Result.EXIST ){
                Alog.i(TAG, "->result.BindExist isLogin:" + isLogin);
                BindExist();
            }else {
                Alog.i(TAG, "->result.BindFailed isLogin:" + isLogin);
                BindFailed(context.getString(R.string.ygsdk_login_connect_account_failed));
            }
        }
    }

    private void SwitchLoginSuccess(final YGSDKLoginResult ygsdkLoginResult, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->SwitchLoginSuccess");
        // The switch-login callback fires inside onEnd, so the game hears about the new account
        // only after the notice has finished, and the view closes after that.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_switch_account_success), new NoticeShowListener() {

            @Override
            public void onEnd() {
                if (switchLoginCallback != null) {
                    switchLoginCallback.onSuccess(ygsdkLoginResult);
                }
                Alog.i(TAG, "IsFirstAuthorize:" + ygsdkLoginResult.getIsFirstAuthorize());
                finishView();
            }
        });
    }

    /**
     * Only closes the view once the notice ends; no switch-login callback is fired for a cancel.
     */
    public void SwitchLoginCancel() {
        Alog.i(TAG, "->SwitchLoginCancel");
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_switch_account_cancel), new NoticeShowListener() {

            @Override
            public void onEnd() {
                finishView();
            }
        });
    }

    public void SwitchLoginFailed() {
        Alog.i(TAG, "->SwitchLoginFailed");
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_switch_account_failed), new NoticeShowListener() {

            @Override
            public void onEnd() {
                finishView();
            }
        });
    }

    @Override
    public void onResponseLogin(YGSDKLoginResult result, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->onResponseLogin");
        handleLoginSuccess(result, useSDKInfo);
    }

    /**
     * 登录成功：切换账号或绑定账号
     *
     * @param ygsdkLoginResult
     * @param useSDKInfo
     */
    private void handleLoginSuccess(final YGSDKLoginResult ygsdkLoginResult, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->handleLoginSuccess");
        // Read again here rather than passed in, so the mode is whatever is stored when the login
        // response arrives.
        boolean isLogin = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
        if (isLogin) {
            // 切换登录成功
            Alog.i(TAG, "->handleLoginSuccess.SwitchLoginSuccess");
            SwitchLoginSuccess(ygsdkLoginResult, useSDKInfo);
        } else {
            // 绑定登录成功
            Alog.i(TAG, "->handleLoginSuccess.BindSuccess");
            BindSuccess();
        }
    }

    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the base onActivityResult first; only the Google and Line
        // request codes get further handling below.
        onActivityResult(requestCode, resultCode, data);
        Alog.i(TAG, "onResultGoogle-> requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == Constants.RC_SIGN_IN_GOOGLE) {
            try {
                // getResult throws ApiException when sign-in did not succeed, which moves control
                // into the catch block. The status sent before the call is "bind_success" in both
                // switch and bind mode.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                UpdateStatus("end_3login", "google", 0, "bind_success");
                // Passes the signed-in account along with the trans_data saved from the last
                // command URL.
                onResultGoogle(account,trans_data);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                boolean isLogin = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
                Alog.i(TAG, "->onResultGoogle error, isLogin:" + isLogin);
                if (isLogin) {
                    // Status values in this method are 0 for success, -1 for cancel and 1 for
                    // error. For example, a cancel in switch mode sends -1 with "switch_cancel",
                    // while any other code, such as 7, sends 1 with "switch_apiex7".
                    if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        UpdateStatus("end_3login", "google", -1, "switch_cancel");
                        Alog.e(TAG, "->onResultGoogle Google SwitchLogin Cancel");
                        SwitchLoginCancel();
                    } else {
                        UpdateStatus("end_3login", "google", 1, "switch_apiex" + e.getStatusCode());
                        SwitchLoginFailed();
                        Alog.e(TAG, "->onResultGoogle Google SwitchLogin error");
                        e.printStackTrace();
                    }
                } else {
                    if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        Alog.e(TAG, "->onResultGoogle Google Bind Cancel");
                        UpdateStatus("end_3login", "google", -1, "bind_cancel");
                        BindCancel();
                    } else {
                        UpdateStatus("end_3login", "google", 1, "bind_apiex" + e.getStatusCode());
                        // Uses the Google-specific error text rather than the generic
                        // connect-failed text that result() uses.
                        BindFailed(context.getString(R.string.ygsdk_error_login_gg));
                        Alog.e(TAG, "->onResultGoogle Google Bind error");
                        e.printStackTrace();
                    }
                }

            }
        } else if (requestCode == Constants.RC_SIGN_IN_LINE) {
            // The raw Intent is handed to loingLineResult, which produces the Line outcome.
            UpdateStatus("end_3login", ChData.getLineType(), 0, "bind:login");
            loingLineResult(data);
        }
    }

    @Override
    public void onResume() {
        Alog.i(TAG, "onResume");
        // Passes the host activity's resume to the WebView; the check covers the case where the
        // WebView has not been created.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "onPause");
        // Passes the host activity's pause to the WebView, with the same check for a WebView that
        // does not exist yet.
        if (webView != null) {
            webView.onPause();
        }
    }

    private void BindSuccess() {
        Alog.i(TAG, "BindSuccess");
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_login_connect_account_success), new NoticeShowListener() {

            @Override
            public void onEnd() {
                // The view is closed before onSuccess is called, so the callback runs after this
                // view's teardown and the clearing of loginActivityResult.
                finishView();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void BindExist() {
        Alog.i(TAG, "BindExist");
        // An account that is already linked is reported to the game through onError, the same as a
        // failure, and only the notice text tells the two apart.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_login_connect_account_failed_existing), new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                UserCenterCallback callback = CallbackManager.getUserCenterCallback();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private void BindCancel() {
        Alog.i(TAG, "BindCancel");
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_login_connect_account_cancel), new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                UserCenterCallback callback = CallbackManager.getUserCenterCallback();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * The caller chooses the message: the generic connect-failed text from result(), or the Google
     * error text from onResultGoogle.
     */
    private void BindFailed(String msg) {
        Alog.i(TAG, "BindFailed");
        new TopNotice().showNotice(activity, msg, new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                UserCenterCallback callback = CallbackManager.getUserCenterCallback();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private void gotoSwitchLogin(){
    }

    @Override
    public void onDestroy() {
        // Runs the base teardown and then finishView, so loginActivityResult is cleared even if no
        // notice closed the view first.
        Alog.i(TAG,"onDestroy activity.isFinishing()="+activity.isFinishing());
        Alog.i(TAG,"onDestroy activity="+activity);
        super.onDestroy();
        finishView();
    }

    @Override
    public void finishView() {
        Alog.i(TAG,"finishView");
        super.finishView();
        //设置为空
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        YGSDK.getInstance().loginActivityResult = null;
    }
}
