package com.obvator.glolib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.init.presenter.InitPresenter;
import com.obvator.glolib.sdk.login.model.BaseLoginRequest;
import com.obvator.glolib.sdk.login.model.LoginGURequest;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.LoginService;
import com.obvator.glolib.sdk.network.RetrofitService;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.localserver.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTest {
    @Test
    public void guestLinkOnTheLoginPageLogsIn() throws Exception {
        YGSDKLoginResult result = guestLogin();
        assertEquals("login " + result.getOpenid() + " " + result.getAccess_token(), events.get(0));
        assertTrue(Platform.isIssued(result.getOpenid(), result.getAccess_token()));
    }

    @Test
    public void platformTakesTheClientsSignatureOnlyWithTheSignedBody() throws Exception {
        long tm = Utils.getTimestamp();
        HashMap<String, Object> params = new LoginGURequest("device-a", "guest").getMap();
        params.put("tm", tm);
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("Authorization", "sign " + Utils.getSign(params));
        headers.put("Timestamp", tm);
        LoginService service = RetrofitService.create(LoginService.class);
        BaseLoginRequest signed = new LoginGURequest("device-a", "guest");
        BaseLoginRequest tampered = new LoginGURequest("device-b", "guest");
        assertEquals(0, service.Login(headers, "", "d", "", ChData.getAppId(), signed.getRequestBody()).execute().body().ErrorCode);
        assertEquals(10003, service.Login(headers, "", "d", "", ChData.getAppId(), tampered.getRequestBody()).execute().body().ErrorCode);
    }

    @Test
    public void autoLoginChecksRefreshesOrExpiresByTheTwoExpiryTimes() throws Exception {
        YGSDKLoginResult issued = guestLogin();
        String openid = issued.getOpenid();
        long past = Utils.getTimestamp() - 1;
        assertEquals("login " + openid + " " + issued.getAccess_token(), autoLogin(issued));

        autoLogin(new YGSDKLoginResult(openid, issued.getAccess_token(), past, issued.getRefresh_token(), issued.getRefresh_token_expire(), false));
        assertNotEquals(issued.getAccess_token(), stored().getAccess_token());
        assertTrue(Platform.isIssued(openid, stored().getAccess_token()));
        assertEquals(issued.getRefresh_token(), stored().getRefresh_token());

        PrefUtils.putObject("PREF_LOGIN_RESULT", new YGSDKLoginResult(openid, stored().getAccess_token(), past, issued.getRefresh_token(), past, false));
        events.clear();
        YGSDK.getInstance().login(activity);
        waitFor(() -> noticeShown(R.string.ygsdk_login_expired));
        waitFor(() -> events.contains("error"));
        assertNull(stored());
    }

    @Test
    public void closingTheLoginWhileItsRefreshIsUnderwayDropsTheReply() throws Exception {
        YGSDKLoginResult issued = guestLogin();
        PrefUtils.putObject("PREF_LOGIN_RESULT", new YGSDKLoginResult(issued.getOpenid(), issued.getAccess_token(),
                Utils.getTimestamp() - 1, issued.getRefresh_token(), issued.getRefresh_token_expire(), false));
        events.clear();
        YGSDK.getInstance().login(activity);
        YGSDK.getInstance().onDestroy(activity);
        // The refresh reply waits on the main thread, then is handled.
        Thread.sleep(1000);
        settle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void platformErrorCodesShowTheirNotices() throws Exception {
        YGSDKLoginResult issued = guestLogin();
        // 10005: unknown refresh token
        PrefUtils.putObject("PREF_LOGIN_RESULT", new YGSDKLoginResult(issued.getOpenid(), issued.getAccess_token(),
                Utils.getTimestamp() - 1, "forged", Utils.getTimestamp() + 3600, false));
        YGSDK.getInstance().login(activity);
        waitFor(() -> noticeShown(R.string.ygsdk_login_expired));
        settle();
        PrefUtils.putObject("PREF_LOGIN_RESULT", null);
        // 60000: a channel the platform does not serve
        InitPresenter.getInitModel().line_type = "kakao";
        try {
            YGSDK.getInstance().login(activity);
            click("Line");
            YGSDK.getInstance().onActivityResult(activity, 2020, Activity.RESULT_OK,
                    new Intent().putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "t").putExtra(LineLoginApi.EXTRA_USER_ID, "U1"));
            waitFor(() -> noticeShown(R.string.ygsdk_interface_exception));
        } finally {
            InitPresenter.getInitModel().line_type = "line";
        }
        settle();
        // 10003: signed with another secret
        String secret = ChData.getAppSecret();
        InitPresenter.getInitModel().app_secret = "forged";
        try {
            YGSDK.getInstance().login(activity);
            click("Guest");
            waitFor(() -> noticeShown(R.string.ygsdk_error_generic));
        } finally {
            InitPresenter.getInitModel().app_secret = secret;
        }
    }

    @Test
    public void cancelledGoogleOrLineSignInCancelsTheLogin() throws Exception {
        YGSDK.getInstance().login(activity);
        click("Google");
        googleResult(null);
        waitFor(() -> noticeShown(R.string.ygsdk_cancel));
        waitFor(() -> events.contains("cancel"));
        settle();
        events.clear();
        YGSDK.getInstance().login(activity);
        click("Line");
        YGSDK.getInstance().onActivityResult(activity, 2020, Activity.RESULT_CANCELED, new Intent());
        waitFor(() -> events.contains("cancel"));
    }

    @Test
    public void bindingAnAccountBoundElsewhereEndsInTheExistingNotice() throws Exception {
        guestLogin();
        YGSDK.getInstance().userCenter(activity);
        click("BindGoogle");
        googleResult("google-player-1");
        waitFor(() -> events.contains("bound"));
        settle();
        YGSDK.getInstance().logout(activity);
        PrefUtils.putString("PREF_ADS_ID_GG", "second-device");
        guestLogin();
        events.clear();
        YGSDK.getInstance().userCenter(activity);
        click("BindGoogle");
        googleResult("google-player-1");
        waitFor(() -> noticeShown(R.string.ygsdk_login_connect_account_failed_existing));
        waitFor(() -> events.contains("bind error"));
    }
}
