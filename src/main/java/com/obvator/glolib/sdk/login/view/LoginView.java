/*
 * Shows the SDK login screen as a web page in a view over the host Activity and turns the page's
 * choices into Google, Facebook, Line or guest logins. Create builds the view and runs
 * onViewCreated, which sets up the base view and has a LoginPresenter select the login mode; when
 * a stored login result exists, onSelectLoginMode auto-logs in and getURLRequest returns null
 * instead of a page URL. Navigations that use the ycwebcommand scheme are caught in
 * onShouldOverrideUrlLoading and passed to base-class login helpers. Provider results come back
 * through onResultGoogle and onResponseLogin and end in success, cancel or error calls on the
 * LoginCenterCallback. Every close goes through finishView, which also clears YGSDK's
 * loginActivityResult.
 */
package com.obvator.glolib.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.presenter.LoginContract;
import com.obvator.glolib.sdk.login.presenter.LoginPresenter;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;

/**
 * 登录视图。显示样式与逻辑处理。
 */
public class LoginView extends BaseLogin implements LoginContract.IView, LoginActivityResult {

    public static final String TAG = LoginView.class.getSimpleName();

    /**
     * Taken once from CallbackManager in the constructor and never replaced; every use checks it
     * for null, so a missing callback only skips the notification.
     */
    private LoginCenterCallback callback;//登录回调

    /**
     * Read from YGSDK when the object is built, so later changes to the SDK setting do not affect
     * this view; it is appended to the page URL and compared with "guest" after a guest login.
     */
    public String defaultLoginMethod = YGSDK.getInstance().getdefaultLoginMethod();//默认选择登陆的方式


    /**
     * Private, so instances come only from Create, which also runs onViewCreated.
     */
    private LoginView(Activity inActivity) {
        super(inActivity);
        callback = CallbackManager.getLoginCallback();
    }

    /**
     * 创建登录UI
     *
     * @param inActivity Activity
     * @return LoginView
     */
    public static LoginView Create(Activity inActivity) {
        LoginView loginView = new LoginView(inActivity);
        loginView.onViewCreated();
        return loginView;
    }

    @Override
    protected void init(String viewType) {
        Alog.i(TAG, "->init");
        // The view is added before the base init runs; clickConnectAgain calls the base init
        // directly, so a retry does not add it a second time.
        addView();
        super.init(viewType);
    }

    /**
     * 展示UI
     */
    @Override
    public void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        try {
            // The status report sits in a try block so that a failure to report cannot stop the
            // view from being built.
            UpdateStatus("start_create_view", ChData.getChannelName(), 0, "loginview");
        } catch (Exception e) {
            Alog.e(TAG, "->onViewCreated UpdateStatus exception:" + e.getMessage());
        }
        super.onViewCreated();
        init(Constants.ViewTpye.LoginView);
        setSize(520, 315);
        // The presenter is made after init and setSize, so the view is ready when selectLoginMode
        // leads back into onSelectLoginMode.
        LoginContract.Presenter presenter=new LoginPresenter();
        presenter.attachView(this);
        presenter.selectLoginMode();
    }

    /**
     * 登录视图地址
     *
     * @return String
     */
    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        // A stored login result means AutoLogin from onSelectLoginMode handles the login, so no
        // page URL is built.
        if(getLoginResult()!=null){
            //说明不是第一次登录,有账号就自动登录
            Alog.i(TAG, "getLoginResult() is not null -> auto login");
            return null;
        }
        try {
            UpdateStatus("start_open_webview", ChData.getChannelName(), 0, "login");
        } catch (Exception e) {
            Alog.e(TAG, "->getURLRequest UpdateStatus exception:" + e.getMessage());
        }
        // The default-method parameter is added only while the SDK counter is below 4, and each
        // pass raises it by one; starting from 0, the first four URLs carry default_login_method
        // and the fifth and later ones do not.
        if (YGSDK.getInstance().UsedefaultLoginMethod() && YGSDK.getInstance().defaultLoginMethodNumnber < 4) {
            YGSDK.getInstance().defaultLoginMethodNumnber++;
            String url;
            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG, "language=" + language);
            GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
            // Stays empty when YGSDK has no GameInfo, so the gameinfo parameter is sent with no
            // value.
            String gameinfo = "";
            if (gameInfo != null) {
                gameinfo = gameInfo.getDidJson();
            }
            url = ChData.getBase_url() + "/login.html?"
                    + "tmstamp_standard=" + Utils.getTimestamp()
                    + "&channeltype=" + ChData.getChannelName()
                    + "&language=" + language
                    + "&vcode=" + YGSDKContext.getVersionCode()
                    + "&vname=" + YGSDKContext.getVersionName()
                    + "&did=" + PrefUtils.getString("PREF_ADS_ID_GG")
                    + "&gameinfo=" + gameinfo
                    + "&default_login_method=" + defaultLoginMethod;
            Alog.d(TAG, "url=" + url);
            return url;
        } else {
            String url;
            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG, "language=" + language);
            GameInfo gameInfo = YGSDK.getInstance().getGameInfo();
            String gameinfo = "";
            if (gameInfo != null) {
                gameinfo = gameInfo.getDidJson();
            }
            url = ChData.getBase_url() + "/login.html?"
                    + "tmstamp_standard=" + Utils.getTimestamp()
                    + "&channeltype=" + ChData.getChannelName()
                    + "&language=" + language
                    + "&vcode=" + YGSDKContext.getVersionCode()
                    + "&vname=" + YGSDKContext.getVersionName()
                    + "&did=" + PrefUtils.getString("PREF_ADS_ID_GG")
                    + "&gameinfo=" + gameinfo;
            Alog.d(TAG, "url=" + url);
            return url;
        }
    }


    @Override
    protected boolean onShouldOverrideUrlLoading(WebView inWebView, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("ycwebcommand")) {
            String host = uri.getHost();
            String command = uri.getLastPathSegment();
            // trans_data is stored in the inherited field before dispatch, so it is set even for
            // commands that match none of the branches below.
            trans_data = uri.getQueryParameter("trans_data");
            if (command.equals("close") && host.equals("yc.mobilesdk.common")) {
                LoginCancel();
            } else if (command.equals("Google")) {
                Alog.i(TAG, "Login with Google");
                UpdateStatus("start_3login", "google", 0, "login");
                loginGG(true, trans_data);
            } else if (command.equals("Facebook")) {
                Alog.i(TAG, "Login with Facebook");
                UpdateStatus("start_3login", "facebook", 0, "login");
                loginFb(true, trans_data);
            } else if (command.equals("Line")) {
                Alog.i(TAG, "Login with Line");
                UpdateStatus("start_3login", ChData.getLineType(), 0, "login");
                loginLine(true, trans_data);
            } else if (command.equals("Guest")) {
                Alog.i(TAG, "Login with Guest");
                loginGU(trans_data);
                // The guest branch closes the view at once, while the provider branches keep it
                // open until their activity result arrives in onResultGoogle.
                finishView();
            }
        } else {
            // Any other URL is loaded into the same WebView, and returning true stops the WebView
            // from handling the navigation itself.
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Alog.i(TAG, "->onReceivedError");
        // The handler only logs; when the Activity is finishing it returns early.
        if (activity.isFinishing()) {
            Alog.e(TAG, "onReceivedError:showDialog error,activity.isFinishing");
            return;
        }
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        Alog.i(TAG, "->onPageStarted");
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        Alog.i(TAG, "->onPageFinished");
        // The close button is wired again after each page load. It calls onCancel directly and
        // shows no cancel notice, unlike LoginCancel.
        if (null != closeBtn) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    finishView();
                }
            });
        }
    }

    /**
     * 点击重新连上网络
     *
     */
    @Override
    protected void clickConnectAgain() {
        Alog.i(TAG, "->clickConnectAgain");
        super.init(Constants.ViewTpye.LoginView);
    }

    @Override
    public void result(Result result) {
        Alog.i(TAG, "->result:"+result);
        // Only CANCEL and FAILED are handled; any other Result value is logged and ignored.
        if (result == Result.CANCEL) {
            LoginCancel();
        } else if (result == Result.FAILED) {
            LoginFailed();
        }
    }

    @Override
    public void onResponseLogin(YGSDKLoginResult loginResult, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->onResponseLogin:"+loginResult);
        if (loginResult != null) {
            handleLoginSuccess(loginResult, useSDKInfo);
        } else {
            // A null result clears the stored login result. The view closes and the error callback
            // fires only if getLoginResult() still returns a value after that; otherwise nothing
            // else happens.
            PrefUtils.putObject("PREF_LOGIN_RESULT", null);
            if (getLoginResult() != null) {
                finishView();
                callbackLoginError();
            }
        }
    }

    private void handleLoginSuccess(YGSDKLoginResult loginResult, UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->handleLoginSuccess");
        //首次授权
        Alog.i(TAG, "IsFirstAuthorize:"+loginResult.getIsFirstAuthorize());
        // The first-authorize flag is only logged; success takes the same path either way.
        callbackLoginSuccess(useSDKInfo);
    }

    //显示绑定对话框
    private void showDialogConnectAccount() {
        Alog.i(TAG, "->showDialogConnectAccount");
        // Today's day is saved before the dialog shows, so the check in showToastHello skips the
        // prompt for the rest of the day.
        PrefUtils.putInt("LastShowDay", Utils.getDay());
        Alog.i(TAG, "LastShowDay:"+Utils.getDay());
        LocaleManager localeManager = LocaleManager.getInstance();
        Context context = localeManager.setLocale(this.context);
        Resources res = context.getResources();
        // The check comes after the locale setup and before any dialog work, because a dialog
        // cannot be shown on a finishing Activity.
        if (activity.isFinishing()) {
            Alog.e(TAG, "showDialogConnectAccount error,activity.isFinishing!");
            return;
        }
        // The dialog cannot be cancelled, so the user must pick a button: give up closes the view,
        // and connect closes it and opens the user center.
        YGSDKDialog.showDialog(activity, res.getString(R.string.ygsdk_login_des_connect_account), res.getString(R.string.ygsdk_login_giveup), res
                .getString(R.string.ygsdk_login_connect_account), new YGSDKOnClickListener() {
            @Override
            public void onClick() {
                finishView();
            }
        }, new YGSDKOnClickListener() {
            @Override
            public void onClick() {
                finishView();
                gotoPersonCenter();
            }
        }, Constants.typeStyle.BINDINGLOGINCONNECTACCOUNT).setCancelable(false);
    }

    private void gotoPersonCenter() {
        Alog.i(TAG, "->gotoPersonCenter");
        YGSDK.getInstance().userCenter(activity);
    }

    private void callbackLoginSuccess(UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->callbackLoginSuccess");
        loginSuccess(useSDKInfo);
    }

    private void loginSuccess(UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->loginSuccess:"+useSDKInfo);
        if (useSDKInfo != null) {
            Alog.i(TAG, "->loginSuccess: useSDKInfo.nickName="+useSDKInfo.getDisplay_name());
            // The callback gets the login result read back from preferences, not the object passed
            // to onResponseLogin, and it is called before the greeting appears.
            YGSDKLoginResult loginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
            if (callback != null) {
                callback.onSuccess(loginResult);
            }
            Alog.d(TAG, "->loginSuccess showToastHello");
            showToastHello(useSDKInfo);
        } else {
            Alog.e(TAG, "->loginSuccess:showToastHello error, useSDKInfo = null");
            // With no user info the view closes without any success, error or cancel callback.
            finishView();
        }
    }

    private void showToastHello(final UseSDKInfo useSDKInfo) {
        Alog.i(TAG, "->showToastHello");
        LocaleManager localeManager = LocaleManager.getInstance();
        Context context = localeManager.setLocale(this.context);
        Resources res = context.getResources();
        // The greeting fills the localized template with the product and the display name joined
        // by an underscore.
        new TopNotice().showNotice(activity, String.format(res.getString(R.string.ygsdk_login_hello), useSDKInfo.getProduct() + "_" + useSDKInfo
                .getDisplay_name()), new NoticeShowListener() {
            @Override
            public void onEnd() {
                // Non-guest logins just close. For a guest, 0 is taken to mean the prompt was
                // never shown. A saved day equal to today closes without the prompt. A saved day
                // of 0, with the default method in use and set to guest, records today and closes.
                // Every other case, such as yesterday's day or 0 with another default, shows the
                // connect-account dialog.
                if (useSDKInfo.getIs_guest()) {
                    int lastShowDay = PrefUtils.getInt("LastShowDay");
                    Alog.i(TAG, "->showToastHello:lastShowDay="+lastShowDay);
                    if (!(lastShowDay == 0 || lastShowDay != Utils.getDay())) {
                        finishView();
                        return;
                    }

                    if(lastShowDay==0 && YGSDK.getInstance().UsedefaultLoginMethod() && defaultLoginMethod.equals("guest")){
                        PrefUtils.putInt("LastShowDay", Utils.getDay());
                        Alog.i(TAG, "->showDialogConnectAccount");
                        Alog.i(TAG, "LastShowDay:"+Utils.getDay());
                        finishView();
                        return;
                    }

                    Alog.i(TAG, "->showToastHello ->showDialogConnectAccount");
                    showDialogConnectAccount();
                } else {
                    finishView();
                }
            }
        });
    }

    private void callbackLoginError() {
        Alog.i(TAG, "->callbackLoginError");
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Google回调。
     *
     * @param requestCode  RequestCode
     * @param resultCode   ResultCode
     * @param data Intent
     *
     *             Google登陆得到的结果交给google登陆模块去做处理
     */
    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {

        // The result is first passed to the base class's onActivityResult, and only then are the
        // Google and Line request codes handled here.
        onActivityResult(requestCode, resultCode, data);

        Alog.i(TAG, "->onResultGoogle:requestCode="+requestCode+" resultCode="+resultCode);
        if (requestCode == Constants.RC_SIGN_IN_GOOGLE) {
            try {
                // getResult throws ApiException when sign-in failed, so success reporting and the
                // account handoff run only for a signed-in account.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                UpdateStatus("end_3login", "google", 0, "login_success");
                // trans_data comes from the returned Intent's extras, not from the field set in
                // onShouldOverrideUrlLoading.
                onResultGoogle(account, data.getStringExtra("trans_data"));

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    UpdateStatus("end_3login", "google", -1, "login_cancel");
                    Alog.i(TAG, "->onResultGoogle Google login cancel!");
                    LoginCancel();
                } else {
                    UpdateStatus("end_3login", "google", 1, "login_apiex" + e.getStatusCode());
                    Alog.e(TAG, "->onResultGoogle Google login error,msg ="+e.getMessage());
                    new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_error_login_gg), new NoticeShowListener() {
                        @Override
                        public void onEnd() {
                            finishView();
                        }
                    });
                    e.printStackTrace();
                }
            }

        } else if (requestCode == Constants.RC_SIGN_IN_LINE) {
            // Line results are reported and handed to the base class's Line handler with no status
            // check here.
            UpdateStatus("end_3login", ChData.getLineType(), 0, "login_result");
            loingLineResult(data);
        }
    }

    @Override
    public void onResume() {
        Alog.i(TAG, "->onResume");
        // The WebView may not exist yet, so lifecycle calls are passed on only when it is set.
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "->onPause");
        if (null != webView) {
            webView.onPause();
        }
    }

    /**
     * 取消回调
     */
    public void LoginCancel() {
        Alog.i(TAG, "->LoginCancel");
        // The view closes and the callback fires only once the notice ends, so the host hears of
        // the cancel after the view is gone.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_cancel), new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void LoginFailed() {
        Alog.i(TAG, "->LoginFailed");
        // Follows the same order as LoginCancel, but calls onError after the generic error notice.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_error_generic), new NoticeShowListener() {
            @Override
            public void onEnd() {
                finishView();
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //自动登录成功也才能取消
        if(getLoginResult()!=null){
            finishView();
        }
    }

    @Override
    public void onDestroy() {
        Alog.i(TAG, "->onDestroy");
        Alog.i(TAG, "onDestroy activity.isFinishing()="+activity.isFinishing());
        Alog.i(TAG, "onDestroy activity="+activity);
        super.onDestroy();
        // Destroy also runs finishView, so YGSDK's loginActivityResult is cleared even when the
        // view did not close by itself.
        finishView();
    }

    @Override
    public void finishView() {
        Alog.i(TAG, "->finishView");
        super.finishView();
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        // Clearing YGSDK's reference after the base teardown stops the SDK from holding this view
        // as its login activity-result handler.
        YGSDK.getInstance().loginActivityResult = null;
    }

    @Override
    public void onSelectLoginMode() {
        Alog.i(TAG, "->onSelectLoginMode");
        // With a stored result, login goes ahead with no user input. Without one, nothing happens
        // here and the page from getURLRequest offers the choices.
        if(getLoginResult()!=null){
            Alog.i(TAG, "->onSelectLoginMode getLoginResult() !=null");
            Alog.i(TAG, "->onSelectLoginMode.AutoLogin");
            AutoLogin(getLoginResult());
        }
        Alog.i(TAG, "->onSelectLoginMode getLoginResult() ==null");
    }
}
