/*
 * Turns guest, Facebook, Google and LINE sign-ins and a saved session into Retrofit calls on
 * LoginService, and reports each outcome to the attached view and the status listener. Every
 * sign-in path ends in requestLogin. When PREF_LOGIN_LOGOUT is true, requestLogin logs in. When it
 * is false, it binds the new account to the session stored under PREF_LOGIN_RESULT. AutoLogin
 * instead reuses or refreshes stored tokens, and successful login, refresh and auto-login all
 * finish in getUserInfo, which saves PREF_SDK_INFO and hands tokens and user info to the view.
 * attachView has to come before any login method, and detachView cancels pending calls and clears
 * the view.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.BaseResponse;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKStatus;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.init.presenter.InitPresenter;
import com.obvator.glolib.sdk.login.model.AutoLoginRequest;
import com.obvator.glolib.sdk.login.model.BaseLoginRequest;
import com.obvator.glolib.sdk.login.model.BaseYGSDKLoginResult;
import com.obvator.glolib.sdk.login.model.LoginFBRequest;
import com.obvator.glolib.sdk.login.model.LoginGGRequest;
import com.obvator.glolib.sdk.login.model.LoginGURequest;
import com.obvator.glolib.sdk.login.model.LoginLINERequest;
import com.obvator.glolib.sdk.login.model.RefreshRequest;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.notice.TopNotice;
import com.obvator.glolib.sdk.tracking.YGSDKTracker;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseLoginPresenter implements BaseLoginContract.Presenter {

    public static final String TAG = BaseLoginPresenter.class.getSimpleName();
    /**
     * Null before attachView and after detachView; the network callbacks test it before touching
     * the UI because a response can arrive after the view is gone.
     */
    private BaseLoginContract.IView baseView;//传入Activity类型
    /**
     * One reference per request type so detachView can cancel whatever is still in flight;
     * starting a second request of the same type overwrites the reference, and only the newest one
     * can then be cancelled.
     */
    private Call<BaseResponse<BaseYGSDKLoginResult>> callLogin;
    private Call<BaseResponse<YGSDKLoginResult>> callAutoLogin;
    private Call<BaseResponse> callBind;
    private Call<BaseResponse<YGSDKLoginResult>> callRefresh;
    private Call<BaseResponse<UseSDKInfo>> callGetUserInfo;
    /**
     * Read once in the constructor, so a status listener registered with CallbackManager after
     * this presenter is built is never seen by UpdateStatus.
     */
    private StatusListener listener;


    public BaseLoginPresenter() {
        listener = CallbackManager.getStatusListener();
    }

    @Override
    public void attachView(BaseLoginContract.IView view) {
        baseView = view;
    }

    @Override
    public void detachView() {
        // Calls are cancelled before the view is cleared; Retrofit reports a cancelled call
        // through onFailure, and there the null check on baseView sends it to ShowErrorGeneric,
        // which only logs when no view is attached.
        if (callLogin != null) {
            callLogin.cancel();
        }
        if (callAutoLogin != null) {
            callAutoLogin.cancel();
        }
        if (callBind != null) {
            callBind.cancel();
        }
        if (callRefresh != null) {
            callRefresh.cancel();
        }
        if (callGetUserInfo != null) {
            callGetUserInfo.cancel();
        }
        this.baseView = null;
    }

    /**
     * An empty did sends no request and shows nothing.
     */
    @Override
    public void LoginGuest(String did, String trans_data) {
        Alog.i(TAG, "->LoginGuest");
        if (!did.equals("")) {
            // The request type and the channel are both "guest"; requestLogin later sends this
            // channel as an empty channel argument.
            BaseLoginRequest loginGURequest = new LoginGURequest(did, "guest");
            String channel = "guest";
            requestLogin(loginGURequest, channel, trans_data);
        }
    }

    /**
     * Picks one of three paths by comparing stored expiry times with Utils.getTimestamp(). A valid
     * access token is sent as is through the signed AutoLogin call. An expired access token with a
     * valid refresh token goes through Refresh. If both have expired, an expiry notice is shown
     * and no request is made. For example, access expiry 100, refresh expiry 500 and a current
     * timestamp of 200 take the Refresh path.
     */
    @Override
    public void AutoLogin(final YGSDKLoginResult ygsdkLoginResult) {
        Alog.i(TAG, "->AutoLogin");
        // Loading is switched on before the null check on the argument; the null branch at the end
        // switches it off again through ShowErrorGeneric.
        baseView.showLoading(true);
        if (ygsdkLoginResult != null) {
            // Used only for the status type, the product name in lower case, so a UseSDKInfo saved
            // by an earlier getUserInfo has to be present whenever this method sends a request.
            final UseSDKInfo useSDKInfo = PrefUtils.getObject("PREF_SDK_INFO", UseSDKInfo.class);
            Alog.i(TAG, "->AutoLogin ygsdkLoginResult !=null");
            LoginService loginService = RetrofitService.create(LoginService.class);
            if (ygsdkLoginResult.getAccess_token_expire() < Utils.getTimestamp()) {
                Alog.i(TAG, "->AutoLogin auto login access_token expire");

                // Both tokens expired, so nothing can renew the session: once the notice closes,
                // the view finishes, the stored login result is erased and the registered
                // LoginCenterCallback, if any, gets onError.
                if (ygsdkLoginResult.getRefresh_token_expire() < Utils.getTimestamp()) {
                    Alog.i(TAG, "->AutoLogin auto login access_token expire and refresh token expire");
                    if (baseView != null) {
                        baseView.showLoading(false);
                        new TopNotice().showNotice((Activity) (baseView.getContext()), baseView.getContext().getString(R.string.ygsdk_login_expired), new BaseLogin.NoticeShowListener() {
                            @Override
                            public void onEnd() {
                                baseView.finishView();
                                PrefUtils.putObject("PREF_LOGIN_RESULT", null);
                                LoginCenterCallback loginCallback = CallbackManager.getLoginCallback();
                                if (loginCallback != null) {
                                    loginCallback.onError();
                                }
                            }
                        });
                    } else {
                        Alog.e(TAG, "->check refresh token expire, baseView == null");
                        ShowErrorGeneric();
                    }
                } else {
                    Alog.i(TAG, "->AutoLogin auto login access_token expire and refresh token not expire");
                    Alog.i(TAG, "->Refresh");
                    // The refresh needs only the openid and refresh token; unlike the AutoLogin
                    // call it carries no Timestamp or Authorization header and no app id.
                    RefreshRequest refreshRequest = new RefreshRequest(ygsdkLoginResult.getOpenid(), ygsdkLoginResult.getRefresh_token());
                    UpdateStatus("start_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "openid=" + ygsdkLoginResult.getOpenid());
                    callRefresh = loginService.Refresh(PrefUtils.getString("PREF_ADS_ID_GG"), refreshRequest);
                    callRefresh.enqueue(new Callback<BaseResponse<YGSDKLoginResult>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<YGSDKLoginResult>> call, Response<BaseResponse<YGSDKLoginResult>> response) {

                            // The spinner is hidden as soon as any response arrives; getUserInfo
                            // switches it back on if the refresh succeeded.
                            if (baseView != null) {
                                baseView.showLoading(false);
                            } else {
                                Alog.e(TAG, "->Refresh.onResponse error:baseView == null");
                                ShowErrorGeneric();
                            }

                            BaseResponse<YGSDKLoginResult> res = response.body();
                            if (res == null) {
                                Alog.e(TAG, "->Refresh.onResponse error:res==null");
                                ShowErrorGeneric();
                            } else {
                                Alog.i(TAG, "->Refresh.onResponse:" + res.toString());

                                // ErrorCode 0 is the only success value; any other code is turned
                                // into a message by ShowErrorGeneric(int).
                                if (res.ErrorCode == 0) {
                                    YGSDKLoginResult ygsdkLoginResult = res.Data;
                                    if (ygsdkLoginResult == null) {
                                        Alog.e(TAG, "->Refresh.onResponse error:YGSDKLoginResult == null");
                                        ShowErrorGeneric();
                                    } else {
                                        UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "login_auto_success");
                                        // The refreshed tokens reach the view before the user-info
                                        // request, and getUserInfo passes the same result to the
                                        // view again once it succeeds.
                                        baseView.updateLoginResultInfo(ygsdkLoginResult);
                                        getUserInfo(ygsdkLoginResult);
                                    }
                                } else {
                                    Alog.e(TAG, "->Refresh.onResponse error:res.ErrorCode!=0");
                                    // The server text is appended with no separator, e.g. an
                                    // ErrorMessage of "bad token" yields the status message
                                    // "login_auto_errorbad token".
                                    UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_error" + res.ErrorMessage);
                                    ShowErrorGeneric(res.ErrorCode);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<YGSDKLoginResult>> call, Throwable t) {
                            //该方法是当访问接口，出现超时或者网络不可用的时候调用
                            Alog.e(TAG, "->Refresh.onFailure:" + t.getMessage());
                            // The failure status is sent before the view check, so the listener
                            // hears about it even after detachView.
                            UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_apiFailure");
                            if (baseView != null) {
                                baseView.showLoading(false);
                                // A network failure shows the connectivity text instead of a
                                // code-based message; ShowErrorGeneric(String) then finishes the
                                // view when the notice ends.
                                ShowErrorGeneric(baseView.getContext().getString(R.string.please_check_connect_internet));
                            } else {
                                ShowErrorGeneric();
                            }

                        }
                    });
                }
            } else {
                // Access token still valid: the stored openid and access token are sent for the
                // server to accept unchanged.
                AutoLoginRequest autoLoginRequest = new AutoLoginRequest(ygsdkLoginResult.getOpenid(), ygsdkLoginResult.getAccess_token());

                Alog.d(TAG, autoLoginRequest.toString());
                HashMap<String, Object> paramsHeaderMap = new HashMap<>();
                // Signing: the request's parameter map gets a "tm" entry holding this same
                // timestamp, Utils.getSign computes a signature from that map, and it is sent as
                // "sign <value>" in Authorization next to the Timestamp header, so the header and
                // the signed tm must carry one value.
                long tm = Utils.getTimestamp();
                HashMap<String, Object> paramsHashMap = autoLoginRequest.getMap();
                paramsHashMap.put("tm", tm);
                String sign = "sign " + Utils.getSign(paramsHashMap);
                paramsHeaderMap.put("Timestamp", tm);
                paramsHeaderMap.put("Authorization", sign);
                // Besides the signed headers, the call carries the app id and the value stored
                // under PREF_ADS_ID_GG.
                callAutoLogin = loginService.AutoLogin(paramsHeaderMap, ChData.getAppId(), PrefUtils.getString("PREF_ADS_ID_GG"), autoLoginRequest);
                // The start status is reported after the call is built but before it is enqueued,
                // and it includes the openid and the access token being checked.
                UpdateStatus("start_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "openid=" + autoLoginRequest.getOpenid() + ",access_token=" + autoLoginRequest.getAccess_token());

                callAutoLogin.enqueue(new Callback<BaseResponse<YGSDKLoginResult>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<YGSDKLoginResult>> call, Response<BaseResponse<YGSDKLoginResult>> response) {

                        if (baseView != null) {
                            baseView.showLoading(false);
                        } else {
                            Alog.e(TAG, "->AutoLogin.onResponse error:baseView == null");
                            ShowErrorGeneric();
                        }

                        BaseResponse<YGSDKLoginResult> res = response.body();
                        if (res == null) {
                            Alog.e(TAG, "->AutoLogin.onResponse error:res==null");
                            ShowErrorGeneric();
                        } else {
                            Alog.i(TAG, "->AutoLogin.onResponse:" + res.toString());
                            if (res.ErrorCode == 0) {
                                YGSDKLoginResult ygsdkLoginResult = res.Data;
                                if (ygsdkLoginResult == null) {
                                    Alog.e(TAG, "->AutoLogin.onResponse error:YGSDKLoginResult == null");
                                    ShowErrorGeneric();
                                } else {
                                    UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 0, "login_auto_success");
                                    // Unlike the refresh path there is no updateLoginResultInfo
                                    // here; the view receives the result only from getUserInfo.
                                    getUserInfo(ygsdkLoginResult);
                                }
                            } else {
                                // A rejected auto-login is handled as an expired session whatever
                                // the code: the same notice, finish, erase and onError sequence as
                                // when both tokens have expired, not ShowErrorGeneric(int).
                                UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_error" + res.ErrorMessage);
                                Alog.e(TAG, "->AutoLogin.onResponse error:res.ErrorCode!=0");
                                if (baseView != null) {
                                    baseView.showLoading(false);
                                    new TopNotice().showNotice((Activity) baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_login_expired), new BaseLogin.NoticeShowListener() {
                                        @Override
                                        public void onEnd() {
                                            baseView.finishView();
                                            PrefUtils.putObject("PREF_LOGIN_RESULT", null);
                                            LoginCenterCallback loginCallback = CallbackManager.getLoginCallback();
                                            if (loginCallback != null) {
                                                loginCallback.onError();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<YGSDKLoginResult>> call, Throwable t) {
                        //该方法是当访问接口，出现超时或者网络不可用的时候调用
                        Alog.e(TAG, "->AutoLogin onFailure:" + t.getMessage());
                        // Same handling as a failed refresh: status first, then the connectivity
                        // notice, or only a log line when no view is attached.
                        UpdateStatus("end_getaccesstoken", useSDKInfo.getProduct().toLowerCase(), 1, "login_auto_apiFailure");
                        if (baseView != null) {
                            baseView.showLoading(false);
                            ShowErrorGeneric(baseView.getContext().getString(R.string.please_check_connect_internet));
                        } else {
                            ShowErrorGeneric();
                        }
                    }
                });
            }
        } else {
            // A null stored result gets the generic error notice, and the view finishes when the
            // notice ends.
            Alog.e(TAG, "AutoLogin error:ygsdkLoginResult == null");
            ShowErrorGeneric();
        }
    }

    /**
     * Shows errMsg as a top notice and finishes the view when the notice ends; unlike
     * ShowErrorGeneric(String) it leaves the loading state as it is, and with no view it only
     * logs.
     */
    private void ShowError(String errMsg) {
        Alog.e(TAG, "->ShowError");
        if (baseView != null) {
            new TopNotice().showNotice((Activity) (baseView.getContext()), errMsg, new BaseLogin.NoticeShowListener() {
                @Override
                public void onEnd() {
                    baseView.finishView();
                }
            });
        }
    }

    private void ShowErrorGeneric() {
        // Code 0 falls through to the default case, so this always shows the generic error text.
        ShowErrorGeneric(0);
    }

    /**
     * Final step of every ShowErrorGeneric overload: hides loading, shows the message as a top
     * notice and finishes the view when the notice ends.
     */
    private void ShowErrorGeneric(String errMsg) {
        if (baseView != null) {
            baseView.showLoading(false);
        }
        Alog.e(TAG, "->ShowErrorGeneric");
        if (baseView != null) {
            new TopNotice().showNotice((Activity) (baseView.getContext()), errMsg, new BaseLogin.NoticeShowListener() {
                @Override
                public void onEnd() {
                    baseView.finishView();
                }
            });
        }
    }

    /**
     * Maps a server code to a message text, defaulting to the generic one.
     */
    private void ShowErrorGeneric(int errCode) {
        // Without a view there is no context to load the message from or to show it in
        if (baseView == null) {
            Alog.e(TAG, "->ShowErrorGeneric baseView == null");
            return;
        }
        String errMsg = baseView.getContext().getString(R.string.ygsdk_error_generic);
        // For example 10006 or 2001 give the login-expired text, 60000 the interface-exception
        // text, and an unlisted code such as 500 keeps the generic text.
        switch (errCode) {
            case 10001:
            case 10002:
                errMsg = baseView.getContext().getString(R.string.ygsdk_login_expired);
                break;
            case 10005:
            case 10006:
            case 10007:
            case 10008:
                errMsg = baseView.getContext().getString(R.string.ygsdk_login_expired);
                break;
            case 2001:
                errMsg = baseView.getContext().getString(R.string.ygsdk_login_expired);
                break;
            case 60000:
                errMsg = baseView.getContext().getString(R.string.ygsdk_interface_exception);
                break;
            default:
                break;
        }
        ShowErrorGeneric(errMsg);
    }

    @Override
    public void loginFacebook(com.facebook.CallbackManager callbackManager, final String trans_data) {
        Alog.i(TAG, "->loginFacebook");
        PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The third-party step is reported as finished before the server login starts in
                // requestLogin.
                UpdateStatus("end_3login", "facebook", 0, "loginOrSwitch_success");
                // The token expiry Date is turned from milliseconds into whole seconds, e.g.
                // getTime() of 90500 gives 90; the request type is "token" and the Facebook user
                // id is sent with it.
                BaseLoginRequest loginRequestFB = new LoginFBRequest(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getExpires().getTime() / 1000, loginResult.getAccessToken().getUserId(), "token");
                String channel = "facebook";
                requestLogin(loginRequestFB, channel, trans_data);
            }

            @Override
            public void onCancel() {
                Alog.i(TAG, "loginFacebook login onCancel");
                //取消facebook登录
                UpdateStatus("end_3login", "facebook", -1, "loginOrSwitch_cancel");
                // Cancel and error both report a Result without a notice or a finished view; only
                // the error path also shows a toast.
                baseView.result(Result.CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                Alog.e(TAG, "loginFacebook login onError");
                //facebook登录报错

                UpdateStatus("end_3login", "facebook", 1, "loginOrSwitch_error");
                baseView.result(Result.FAILED);
                Utils.showToast(baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_error_login_fb));
            }
        });

        // Only the public_profile read permission is requested, and the view's context must be an
        // Activity for the cast.
        LoginManager.getInstance().logInWithReadPermissions((Activity) baseView.getContext(), Collections.singletonList("public_profile"));
    }

    @Override
    public void loginGoogle(final GoogleSignInAccount account, final String trans_data) {
        Alog.i(TAG, "->loginGoogle");
        if (account != null) {
            BaseGoogleLogin.getInstance().logoutGoogle(new BaseGoogleLogin.OnlogoutGoogleListener() {
                @Override
                public void onCompleteLogoutListener() {
                    //google退出成功
                    BaseGoogleLogin.getInstance().getAuthCode(baseView.getContext(), account, new BaseGoogleLogin.onBaseGoogleLoginListener() {
                        @Override
                        public void onLoadTokenGoogleListener(String serverAuthCode) {
                            if (!TextUtils.isEmpty(serverAuthCode)) {
                                Alog.i(TAG, "tokenGoogle:" + serverAuthCode);
                                BaseLoginRequest loginGGRequest = new LoginGGRequest(serverAuthCode, "code");
                                String channel = "google";

                                requestLogin(loginGGRequest, channel, trans_data);
                            }
                        }
                    });
                }

                @Override
                public void onFailedLogoutListener() {
                    //google退出报错
                    BaseLoginRequest loginGGRequest = null;
                    String channel = "google";

                    // When the logout fails no auth code is fetched; the null request makes
                    // requestLogin report Result.FAILED to the view.
                    requestLogin(loginGGRequest, channel, trans_data);
                }
            });
        } else {
            Alog.e(TAG, "->loginGoogle error:googleSignInAccount==null");
            // A null account shows the Google error notice and finishes the view.
            ShowError(baseView.getContext().getString(R.string.ygsdk_error_login_gg));
        }
    }

    @Override
    public void loginLINE(String trans_data) {
        // LINE login needs the init model to be loaded; without it the LINE error notice is shown
        // and no login screen opens.
        if (InitPresenter.getInitModel() == null) {
            Alog.e(TAG, "->loginLINE error:initModel==null");
            ShowError(baseView.getContext().getString(R.string.ygsdk_error_login_line));
        } else {
            // Opens the LINE SDK login activity for result with Constants.RC_SIGN_IN_LINE, asking
            // only for the PROFILE scope; loginLINEResult parses the Intent that comes back.
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    baseView.getContext(),
                    ChData.getAppIdLine(),
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                    .build());
            // trans_data travels as an extra on the login Intent, and loginLINEResult reads it
            // from the Intent it is given.
            loginIntent.putExtra("trans_data", trans_data);
            ((Activity) baseView.getContext()).startActivityForResult(loginIntent, Constants.RC_SIGN_IN_LINE);
        }
    }

    @Override
    public void loginLINEResult(Intent intent) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
        String trans_data = intent.getStringExtra("trans_data");
        // Only SUCCESS and CANCEL are matched by name; every other response code takes the error
        // path.
        switch (result.getResponseCode()) {

            case SUCCESS:
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                String openid = result.getLineProfile().getUserId();

                // The LINE profile's user id is the openid, and the channel name comes from
                // ChData.getLineType() rather than a fixed string.
                BaseLoginRequest loginRequestLINE = new LoginLINERequest(accessToken, 0L, openid, "token");//默认过期时间为0
                requestLogin(loginRequestLINE, ChData.getLineType(), trans_data);
                break;

            case CANCEL:
                //取消Line登录

                Alog.i(TAG, "loginLINE login onCancel");
                // Same reporting as a cancelled Facebook login: status -1 and Result.CANCEL, with
                // no notice.
                UpdateStatus("end_3login", ChData.getLineType(), -1, "loginOrSwitch_cancel");
                baseView.result(Result.CANCEL);

                break;

            default:
                //Line登录报错

                Alog.e(TAG, "loginLINE login onError:" + result.getErrorData().getMessage());

                // Status 1 and Result.FAILED, plus a toast with the LINE error text.
                UpdateStatus("end_3login", ChData.getLineType(), 1, "loginOrSwitch_error");
                baseView.result(Result.FAILED);
                Utils.showToast(baseView.getContext(), baseView.getContext().getString(R.string.ygsdk_error_login_line));

                break;
        }
    }

    /**
     * Server step shared by every sign-in channel. PREF_LOGIN_LOGOUT is read with true as the
     * fallback value: true calls Login and, if it succeeds, getUserInfo; false calls Bind against
     * the session stored under PREF_LOGIN_RESULT and ends with a Result for the view. A null
     * loginRequest skips both and reports Result.FAILED.
     */
    private void requestLogin(final BaseLoginRequest loginRequest, final String channel, String trans_data) {
        // A null trans_data is sent as an empty string.
        final String transData = trans_data == null ? "" : trans_data;
        Alog.i(TAG, "->requestLogin");
        // Loading is switched on before the null check; each branch below switches it off when it
        // reports.
        baseView.showLoading(true);
        if (loginRequest != null) {
            Alog.d(TAG, loginRequest.toString());
            LoginService loginService = RetrofitService.create(LoginService.class);
            boolean isLogout = PrefUtils.getBoolean("PREF_LOGIN_LOGOUT", true);
            if (isLogout) {
                // The start status uses the openid from the new request, whereas the bind branch
                // reports the stored session's openid and access token.
                UpdateStatus("start_getaccesstoken", channel, 0, "openid=" + loginRequest.getOpenId());
                Alog.i(TAG, "requestLogin: \u6267\u884c\u975e\u7ed1\u5b9a\u8d26\u53f7\u7684\u767b\u5f55");
                //1.如果PREF_LOGIN_LOGOUT=True，则没有绑定任何账号，只执行登录接口即可
                long tm = Utils.getTimestamp();
                HashMap<String, Object> paramsHeaderMap = new HashMap<>();
                // Signed the same way as AutoLogin: "tm" is added to the request's map, the
                // signature goes into Authorization as "sign <value>", and the same tm goes into
                // the Timestamp header.
                HashMap<String, Object> paramsHashMap = loginRequest.getMap();
                paramsHashMap.put("tm", tm);
                String sign = "sign " + Utils.getSign(paramsHashMap);
                paramsHeaderMap.put("Authorization", sign);
                paramsHeaderMap.put("Timestamp", tm);

                // A "guest" channel goes out as an empty channel argument; any other name, e.g.
                // "facebook", is sent unchanged, along with the PREF_ADS_ID_GG value, trans data,
                // app id and the request body.
                callLogin = loginService.Login(paramsHeaderMap, channel.equals("guest") ? "" : channel, PrefUtils.getString("PREF_ADS_ID_GG"), transData, ChData.getAppId(), loginRequest.getRequestBody());

                callLogin.enqueue(new Callback<BaseResponse<BaseYGSDKLoginResult>>() {
                    //call.enqueue表示异步请求
                    @Override
                    public void onResponse(Call<BaseResponse<BaseYGSDKLoginResult>> call, Response<BaseResponse<BaseYGSDKLoginResult>> response) {
                        //该方法运行在主线程中，说明请求已经成功，并从服务器获得了响应。
                        //可以直接在该方法中处理服务器返回的数据。

                        if (baseView != null) {
                            baseView.showLoading(false);
                        } else {
                            Alog.e(TAG, "->Login.onResponse error:baseView == null");
                            ShowErrorGeneric();
                        }

                        BaseResponse<BaseYGSDKLoginResult> res = response.body();

                        if (res == null) {
                            Alog.e(TAG, "->Login.onResponse error:res==null");
                            ShowErrorGeneric();
                        } else {
                            Alog.i(TAG, "->Login.onResponse:" + res.toString());
                            if (res.ErrorCode == 0) {
                                // Success is reported to the listener as soon as ErrorCode is 0,
                                // before Data is checked for null.
                                UpdateStatus("end_getaccesstoken", channel, 0, "loginOrSwitch_success");
                                BaseYGSDKLoginResult baseYGSDKLoginResult = res.Data;
                                if (baseYGSDKLoginResult == null) {
                                    Alog.e(TAG, "->Login.onResponse error:baseYGSDKLoginResult==null");
                                    ShowErrorGeneric();
                                } else {
                                    Alog.d(TAG, baseYGSDKLoginResult.toString());

                                    // The tracking event carries the openid and the channel name,
                                    // e.g. user_id and "google".
                                    Map<String, Object> am = new HashMap<>();
                                    am.put("user_id", baseYGSDKLoginResult.getOpenid());
                                    am.put("channel", channel);
                                    YGSDKTracker.sendAppsflyerEvent("af_get_accesstoken", am);

                                    // The inner YGSDKLoginResult holds the access token and openid
                                    // that the user-info request uses.
                                    getUserInfo(baseYGSDKLoginResult.getYGSDKLoginResult());
                                }
                            } else {
                                // The code is appended with no separator, e.g. 10006 gives the
                                // status message "loginOrSwitch_error10006"; the same code then
                                // chooses the notice text.
                                UpdateStatus("end_getaccesstoken", channel, 1, "loginOrSwitch_error" + res.ErrorCode);
                                Alog.e(TAG, "->Login.onResponse error");
                                ShowErrorGeneric(res.ErrorCode);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<BaseYGSDKLoginResult>> call, Throwable t) {
                        //该方法是当访问接口，出现超时或者网络不可用的时候调用
                        Alog.e(TAG, "->Login.onFailure:" + t.getMessage());
                        UpdateStatus("end_getaccesstoken", channel, 1, "apiFailure");
                        if (baseView != null) {

                            baseView.showLoading(false);
                            // A network failure here ends with Result.FAILED and no notice; what
                            // follows is left to the view's result handling.
                            baseView.result(Result.FAILED);
                        } else {
                            Alog.e(TAG, "->Login.onFailure, baseView == null");
                            ShowErrorGeneric();
                        }
                    }
                });
            } else {
                //2.如果PREF_LOGIN_LOGOUT=FALSE，则绑定了其他帐号，则执行绑定接口即可
                Alog.i(TAG, "requestLogin: \u6267\u884c\u7ed1\u5b9a\u8d26\u53f7\u7684\u767b\u5f55");
                // Bind needs a stored login result: its access token and openid go in the call,
                // and the new channel's credentials go in the request body, with no signed
                // headers.
                final YGSDKLoginResult ygsdkLoginResult = PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);

                UpdateStatus("start_getaccesstoken", channel, 0, "openid=" + ygsdkLoginResult.getOpenid() + ",access_token=" + ygsdkLoginResult.getAccess_token());

                callBind = loginService.Bind(ygsdkLoginResult.getAccess_token(), ygsdkLoginResult.getOpenid(), channel.equals("guest") ? "" : channel, PrefUtils.getString("PREF_ADS_ID_GG"), transData, ChData.getAppId(), loginRequest.getRequestBody());
                callBind.enqueue(new Callback<BaseResponse>() {
                    //call.enqueue表示异步请求
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        //该方法运行在主线程中，说明请求已经成功，并从服务器获得了响应。
                        //可以直接在该方法中处理服务器返回的数据。
                        if (baseView != null) {
                            baseView.showLoading(false);
                        } else {
                            Alog.e(TAG, "->Bind.onResponse error:baseView == null");
                            ShowErrorGeneric();
                        }

                        BaseResponse res = response.body();

                        if (res == null) {
                            Alog.e(TAG, "->Bind.onResponse error:res==null");
                            ShowErrorGeneric();
                        } else {
                            Alog.i(TAG, "->Bind.onResponse:" + res.toString());
                            // Bind never fetches user info and shows no notice: 0 gives SUCCESS,
                            // 10010 gives EXIST, and any other code gives FAILED.
                            if (res.ErrorCode == 0) {
                                UpdateStatus("end_getaccesstoken", channel, 0, "bind_success");
                                baseView.result(Result.SUCCESS);
                            } else if (res.ErrorCode == 10010) {
                                UpdateStatus("end_getaccesstoken", channel, 1, "bind_exist");
                                baseView.result(Result.EXIST);
                            } else {
                                UpdateStatus("end_getaccesstoken", channel, 1, "bind_error");
                                baseView.result(Result.FAILED);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        //该方法是当访问接口，出现超时或者网络不可用的时候调用
                        Alog.e(TAG, "->Bind onFailure:" + t.getMessage());
                        Alog.e(TAG, "->Bind.onFailure Throwable.getMessage()=" + t.getMessage());
                        // No status update is sent for a failed bind, unlike the other failure
                        // handlers in this class.
                        if (baseView != null) {
                            baseView.showLoading(false);
                            baseView.result(Result.FAILED);
                        } else {
                            Alog.e(TAG, "->requestLogin.onFailure baseView == null");
                            ShowErrorGeneric();
                        }
                    }
                });


            }


        } else {
            Alog.e(TAG, "->requestLogin error:loginRequest == null");
            // Without a view this falls to ShowErrorGeneric, which then only logs.
            if (baseView != null) {
                baseView.showLoading(false);
                baseView.result(Result.FAILED);
            } else {
                Alog.e(TAG, "->requestLogin error:baseView == null");
                ShowErrorGeneric();
            }
        }
    }

    private void UpdateStatus(String from, String type, int status, String message) {
        /*
         * from: 从什么地方调用UpdateStatus
         * {start_getaccesstoken,end_getaccesstoken}
         * {end_3login}
         *
         * type: 记录3登类型
         *
         * status: 记录3登结果
         * 0 表示成功， 1 表示失败，-1 表示取消
         *
         * message: 记录3登提示，如下
         * access_token:login_auto_success|login_auto_apiFailure|login_auto_error
         * loginOrSwitch:loginOrSwitch_success|loginOrSwitch_error|loginOrSwitch_cancel
         */
        if (listener != null) {
            // A new YGSDKStatus is built for each update and passed straight to the listener on
            // the calling thread; with no listener captured at construction, nothing is sent.
            YGSDKStatus ygsdkStatus = new YGSDKStatus(from, type, status, message);
            listener.onStatusUpdate(ygsdkStatus);
        }
    }

    /**
     * Last step of login, refresh and auto-login: fetches the user info with the access token and
     * openid, then stores it and gives the view both the login result and the info. Like Refresh
     * and Bind, the call carries no signed headers.
     */
    private void getUserInfo(final YGSDKLoginResult ygsdkLoginResult) {
        Alog.i(TAG, "->getUserInfo");
        // Loading is switched back on because every caller's callback has just hidden it.
        baseView.showLoading(true);
        LoginService loginService = RetrofitService.create(LoginService.class);
        callGetUserInfo = loginService.getUserInfo(ygsdkLoginResult.getAccess_token(), ygsdkLoginResult.getOpenid(), ChData.getAppId(), PrefUtils.getString("PREF_ADS_ID_GG"));
        callGetUserInfo.enqueue(new Callback<BaseResponse<UseSDKInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UseSDKInfo>> call, Response<BaseResponse<UseSDKInfo>> response) {
                Alog.i(TAG, "->getUserInfo getUserInfo.onResponse");
                if (baseView != null) {
                    baseView.showLoading(false);
                } else {
                    Alog.e(TAG, "->getUserInfo.onResponse:baseView == null");
                    ShowErrorGeneric();
                }
                BaseResponse<UseSDKInfo> res = response.body();
                if (res == null) {
                    Alog.e(TAG, "->getUserInfo.onResponse:res == null");
                    ShowErrorGeneric();

                } else {
                    Alog.i(TAG, "->getUserInfo.onResponse:" + res.toString());
                    if (res.ErrorCode == 0) {
                        UseSDKInfo useSDKInfo = res.Data;
                        if (useSDKInfo == null) {
                            Alog.e(TAG, "->getUserInfo.onResponse:useSDKInfo == null");
                            ShowErrorGeneric();
                        } else {
                            // Stored before the view is told, so PREF_SDK_INFO is current when
                            // onResponseLogin runs; AutoLogin later reads it for its status type.
                            PrefUtils.putObject("PREF_SDK_INFO", useSDKInfo);
                            baseView.updateLoginResultInfo(ygsdkLoginResult);
                            baseView.onResponseLogin(ygsdkLoginResult, useSDKInfo);

                        }
                    } else {
                        Alog.e(TAG, "->getUserInfo.onResponse error");
                        // A server error code picks its message through ShowErrorGeneric(int), and
                        // the view finishes when the notice ends.
                        ShowErrorGeneric(res.ErrorCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UseSDKInfo>> call, Throwable t) {
                Alog.e(TAG, "->getUserInfo.onFailure:" + t.getMessage());
                Alog.e(TAG, "->getUserInfo.onFailure Throwable.getMessage()=" + t.getMessage());
                if (baseView != null) {
                    baseView.showLoading(false);
                    // A network failure shows the connectivity text, and the view finishes when
                    // the notice ends.
                    ShowErrorGeneric(baseView.getContext().getString(R.string.please_check_connect_internet));
                } else {
                    Alog.e(TAG, "->getUserInfo.onFailure baseView == null");
                    ShowErrorGeneric();
                }
            }
        });


    }


}
