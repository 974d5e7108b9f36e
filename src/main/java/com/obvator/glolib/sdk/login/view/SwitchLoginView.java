/*
 * Runs the account-switch screen. A web page in a WebView offers close, Google, Facebook and Line
 * choices, and it signals a choice by navigating to a ycwebcommand URL that
 * onShouldOverrideUrlLoading catches and turns into a third-party login call. Create builds the
 * view, and onViewCreated reports status, sets up the base view, sizes it and attaches a
 * BaseLoginPresenter. The page URL carries the stored login result, so no page is requested
 * without one. Results come back through onResultGoogle (activity results), result (cancel or
 * failure) and onResponseLogin (success); the switch success, cancel and failure handlers each
 * show a TopNotice, then notify the SwitchLoginCallback and call finishView, which also clears the
 * SDK's loginActivityResult.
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
import com.google.android.gms.tasks.Task;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.SwitchLoginCallback;
import com.obvator.glolib.sdk.init.model.GameInfo;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.BaseLoginPresenter;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.login.presenter.LoginContract;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;

/**
 * Implements LoginContract.IView so the presenter can deliver result and onResponseLogin, and
 * LoginActivityResult so activity results reach onResultGoogle.
 */
public class SwitchLoginView extends BaseLogin implements LoginContract.IView, LoginActivityResult {

    public final static String TAG = SwitchLoginView.class.getSimpleName();
    /**
     * Read once from CallbackManager at construction and null-checked before every use, so a
     * switch with no registered callback still closes the view.
     */
    private SwitchLoginCallback callback;

    /**
     * Private, so Create is the only way to get an instance.
     */
    private SwitchLoginView(Activity activity) {
        super(activity);
        callback = CallbackManager.getSwitchLoginCallback();
    }

    /**
     * Runs onViewCreated before returning, so callers always receive a view that is already set up
     * and has its presenter attached.
     */
    public static SwitchLoginView Create(Activity activity) {
        SwitchLoginView switchLoginView = new SwitchLoginView(activity);
        switchLoginView.onViewCreated();
        return switchLoginView;
    }

    @Override
    protected void init(String viewType) {
        Alog.i(TAG, "->init");
        // addView runs only in this override, before the base init with the view type;
        // clickConnectAgain calls super.init directly so the view is not added twice.
        addView();
        super.init(viewType);
    }

    @Override
    public void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        try {
            // Wrapped in try so a failing status report cannot stop the view from being created.
            UpdateStatus("start_create_view", ChData.getChannelName(), 0, "switchview");
        } catch (Exception ex) {
            Alog.e(TAG, "->onViewCreated UpdateStatus exception:" + ex.getMessage());
        }
        super.onViewCreated();
        init(Constants.ViewTpye.SwitchView);
        setSize(520, 315);
        // The presenter is not kept in a field here; attachView is the only link made to it.
        new BaseLoginPresenter().attachView(this);
    }

    @Override
    protected void onPageStarted(WebView wv, String url, Bitmap favicon) {
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView wv, String url) {
        Uri uri = Uri.parse(url);
        // Only ycwebcommand URLs are treated as commands; any other URL is loaded into the same
        // WebView, and returning true in both cases stops the WebView from navigating on its own.
        if (uri.getScheme().equals("ycwebcommand")) {
            String lastPath = uri.getLastPathSegment();
            // Stored in the inherited field before the command is known, so close and unknown
            // commands also overwrite it.
            trans_data = uri.getQueryParameter("trans_data");
            String thirdPartyName;
            int thirdPartyType = -1;
            switch (lastPath) {
                case "close"://关闭
                    thirdPartyType = 0;
                    break;
                case "Google"://Google Login
                    thirdPartyType = 1;
                    break;
                case "Facebook"://Facebook Login
                    thirdPartyType = 2;
                    break;
                case "Line"://Line Login
                    thirdPartyType = 3;
                    break;
            }
            switch (thirdPartyType) {
                case -1:
                    break;
                case 0:
                    // Cancel is reported only when a previous login result is stored; otherwise
                    // the view just closes with no callback.
                    if (PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class) != null) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                    finishView();
                    break;
                case 1:
                    Alog.i(TAG, "Switch with Google");
                    thirdPartyName="google";
                    UpdateStatus("start_3login", thirdPartyName, 0, "switch");
                    loginGG(true, trans_data);
                    break;
                case 2:
                    Alog.i(TAG, "Switch with Facebook");
                    thirdPartyName="facebook";
                    UpdateStatus("start_3login", thirdPartyName, 0, "switch");
                    loginFb(true, trans_data);
                    break;
                case 3:
                    Alog.i(TAG, "Switch with Line");
                    // The Line status name comes from ChData.getLineType rather than a fixed
                    // string, so it matches the end_3login report in onResultGoogle.
                    thirdPartyName=ChData.getLineType();
                    UpdateStatus("start_3login", thirdPartyName, 0, "switch");
                    loginLine(true, trans_data);
                    break;
            }
        } else {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    protected String getURLRequest() {
        // Without a stored login result no URL is built and null is returned.
        YGSDKLoginResult loginResult = getLoginResult();
        if (loginResult != null) {
            String url;
            try {
                UpdateStatus("start_open_webview", ChData.getChannelName(), 0, "switch");
            } catch (Exception ex) {
                Alog.e(TAG, "->getURLRequest UpdateStatus exception:" + ex.getMessage());
            }
            String language = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            Alog.i(TAG, "language=" + language);
            GameInfo gameInfo =YGSDK.getInstance().getGameInfo();
            // Query values are joined as they are; gameinfo is empty when the SDK has no GameInfo,
            // and openid and access_token come from a second getLoginResult call.
            url = ChData.getBase_url() + "/login.html?"
                    + "tmstamp_standard=" + Utils.getTimestamp() + "&channeltype="
                    + ChData.getChannelName() + "&language=" + language + "&openid="
                    + getLoginResult().getOpenid() + "&access_token="
                    + getLoginResult().getAccess_token() + "&vcode="
                    + YGSDKContext.getVersionCode() + "&vname="
                    + YGSDKContext.getVersionName() + "&did="
                    + PrefUtils.getString("PREF_ADS_ID_GG") + "&gameinfo="+(gameInfo == null ? "" : gameInfo.getDidJson());

            Alog.i(TAG, "url:" + url);
            return url;
        }
        return null;
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (activity.isFinishing()) {
            Alog.e(TAG, "onReceivedError:showDialog error,activity.isFinishing");
            return;
        }

    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Set again on every finished page, replacing the earlier listener, with the same rule as
        // the close command: cancel only if a login result is stored.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class) != null) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                    finishView();
                }
            });
        }

    }

    @Override
    protected void clickConnectAgain() {
        // Retries through the base init only, skipping this class's addView step.
        super.init(Constants.ViewTpye.SwitchView);
    }

    @Override
    public void result(Result result) {
        Alog.i(TAG, "result:" + result);
        // Any Result other than CANCEL or FAILED is ignored here.
        if (result == Result.CANCEL) {
            SwitchLoginCancel();
        } else if (result == Result.FAILED) {
            SwitchLoginFailed();
        }
    }

    @Override
    public void onResponseLogin(YGSDKLoginResult ret, UseSDKInfo usesdkInfo) {
        Alog.i(TAG, "onResponseLogin:" + ret);
        // A null result is dropped with no notice, callback or close.
        if (ret != null) {
            handleLoginSuccess(ret, usesdkInfo);
        }
    }

    @Override
    public void onSelectLoginMode() {
    }

    private void handleLoginSuccess(YGSDKLoginResult ret, UseSDKInfo usesdkInfo) {
        Alog.i(TAG, "handleLoginSuccess");
        callbackLoginSuccess(ret, usesdkInfo);
    }

    private void callbackLoginSuccess(YGSDKLoginResult ret, UseSDKInfo usesdkInfo) {
        Alog.i(TAG, "callbackLoginSuccess->SwitchLoginSuccess");
        SwitchLoginSuccess(ret, usesdkInfo);
    }

    private void SwitchLoginSuccess(YGSDKLoginResult ret, UseSDKInfo usesdkInfo) {
        Alog.i(TAG, "SwitchLoginSuccess");
        // The callback gets the value read from PREF_LOGIN_RESULT when the notice ends, not the
        // ret argument, and the view closes only after the notice finishes.
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_switch_account_success),
                new NoticeShowListener() {

                    @Override
                    public void onEnd() {
                        YGSDKLoginResult ret = PrefUtils.getObject("PREF_LOGIN_RESULT",
                                YGSDKLoginResult.class);
                        if (callback != null) {
                            callback.onSuccess(ret);
                        }
                        Alog.i(TAG, "IsFirstAuthorize:" + ret.getIsFirstAuthorize());
                        finishView();
                    }
                });
    }

    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onResultGoogle:requestCode=" + requestCode + " resultCode=" + resultCode);
        // Passed to onActivityResult for every request code before the Google and Line branches
        // run.
        onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RC_SIGN_IN_GOOGLE) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult throws ApiException when sign-in did not succeed, sending control to
                // the catch block before any success status is reported.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String thirdPartyName = "google";
                UpdateStatus("end_3login", thirdPartyName, 0, "switch_success");
                // trans_data here comes from the result intent's extra, not from the field set
                // when the command URL was parsed.
                String trans_data = data.getStringExtra("trans_data");
                onResultGoogle(account, trans_data);
            } catch (ApiException e) {
                // Cancel is reported with code -1; other errors use code 1 and append the status
                // code, so status 10 gives "switch_apiex10".
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    String thirdPartyName = "google";
                    UpdateStatus("end_3login", thirdPartyName, -1, "switch_cancel");
                    Alog.i(TAG, "->onResultGoogle Google login cancel!");
                    SwitchLoginCancel();
                } else {
                    String thirdPartyName = "google";
                    UpdateStatus("end_3login", thirdPartyName, 1, "switch_apiex" + e.getStatusCode());
                    Alog.e(TAG, "->onResultGoogle Google login error,msg =" + e.getMessage());
                    // This error path closes the view after the notice without calling the switch
                    // callback.
                    new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_error_login_gg),
                            new NoticeShowListener() {
                                @Override
                                public void onEnd() {
                                    finishView();
                                }
                            });
                    e.printStackTrace();
                }
            }
        } else if (requestCode == Constants.RC_SIGN_IN_LINE) {
            String thirdPartyName = ChData.getLineType();
            // Reported with code 0 before loingLineResult parses the data, so it does not reflect
            // whether the Line login succeeded.
            UpdateStatus("end_3login", thirdPartyName, 0, "switch_result");
            loingLineResult(data);
        }
    }

    @Override
    public void onResume() {
        Alog.i(TAG, "->onResume");
        // WebView lifecycle calls are forwarded only when a WebView exists.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "->onPause");
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Public and also reached from result() and the Google cancel path; the callback and close
     * wait until the notice ends.
     */
    public void SwitchLoginCancel() {
        Alog.i(TAG, "->SwitchLoginCancel");
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_switch_account_cancel),
                new NoticeShowListener() {
                    @Override
                    public void onEnd() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        finishView();
                    }
                });
    }

    /**
     * Unlike cancel, this reports onError to the callback.
     */
    public void SwitchLoginFailed() {
        Alog.i(TAG, "->SwitchLoginFailed");
        new TopNotice().showNotice(activity, context.getString(R.string.ygsdk_switch_account_failed),
                new NoticeShowListener() {
                    @Override
                    public void onEnd() {
                        if (callback != null) {
                            callback.onError();
                        }
                        finishView();
                    }
                });
    }

    @Override
    public void onDestroy() {
        Alog.i(TAG, "onDestroy activity.isFinishing()=" + activity.isFinishing());
        Alog.i(TAG, "onDestroy activity=" + activity);
        // The base teardown runs first, then finishView, so destroy also clears the SDK's
        // loginActivityResult.
        super.onDestroy();
        finishView();
    }

    @Override
    public void finishView() {
        Alog.i(TAG, "finishView");
        super.finishView();
        Alog.i(TAG, "->finishView set loginActivityResult=null");
        // Cleared after the base finish, so the SDK-wide reference no longer points at this closed
        // view.
        YGSDK.getInstance().loginActivityResult = null;
    }
}
