package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.lib.tload.TLoadActivity;
import com.obvator.lib.tload.TLoadSDK;
import com.obvator.lib.tload.utils.TLoadUtils;
import com.obvator.mobilesdk.sdk.httphelper.AsyncHttpTask;

import host.AppHost;
import host.HostTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** One test a job, each through the app's start on a fresh device and the game's calls. */
@LazyApplication(LazyLoad.ON)
public class GameJobsTest extends HostTestBase {
    private static final String PERSON_CENTER = "{\"domain\":\"TwSDK\",\"feature\":\"PersonCenter\"}";
    private static final String ROLE = "{\"gameRoleID\":\"r1\",\"gameRoleName\":\"Hero\",\"serverID\":\"s1\",\"serverName\":\"One\",\"gameRoleLevel\":\"10\"}";

    private void signInWithGoogle(String code) {
        host.answer(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, code));
    }

    private static String storedOpenId() {
        return PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class).getOpenid();
    }

    @Test
    public void startReachesTheGameActivityWithTheSdkInitialised() {
        assertTrue(host.top() instanceof SupportActivity);
        assertEquals(SDKWork_aa11.EInitState.DONE, SDKWork_aa11.eInitState);
        // The start log carries the cps channel once.
        String log = AppHost.message("http://127.0.0.1:18080/stat.ashx?cmd=app_st&cpsid=1&n=");
        assertTrue(log, log.endsWith("&ch=aa11"));
    }

    @Test
    public void aChannelClassThatFailsToLoadEndsTheGameActivity() throws Exception {
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName())
                .applicationInfo.metaData.putString("channelclassname", "missing");
        ActivityController<SupportActivity> game = Robolectric.buildActivity(SupportActivity.class).setup();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
    }

    @Test
    public void startStepLogsGetTheServersStatusAndAnswer() throws Exception {
        AsyncHttpTask.AsyncHttpTaskResult ok = new AsyncHttpTask() {
        }.execute("http://127.0.0.1:18080/stat.ashx?cmd=app_t11&step=1").get();
        assertEquals(200, ok.httpCode);
        assertEquals("{\"ok\":0}", new String(ok.responseData, StandardCharsets.UTF_8));
        assertEquals(404, new AsyncHttpTask() {
        }.execute("http://127.0.0.1:18080/missing").get().httpCode);
    }

    @Test
    public void startDownloadsAndUnzipsTheResourcesBeforeTheGameActivity() {
        File unzipped = new File(TLoadUtils.getTLoadPath(host.app, TLoadSDK.getInstance().getInitModel()));
        assertTrue(unzipped.isDirectory() && unzipped.list().length > 0);
        int download = host.started.indexOf(TLoadActivity.class.getName());
        assertTrue(download >= 0 && download < host.started.indexOf(SupportActivity.class.getName()));
    }

    @Test
    public void guestLoginGivesTheGameItsUidAndUploadsTheAfId() throws Exception {
        JSONObject reply = body(loginAsGuest());
        assertEquals(0, reply.getInt("ok"));
        String uid = reply.getString("uid");
        assertEquals(uid, ((SupportActivity) host.top()).result_uid);
        // The SDK logs the server's answer to the upload of the AppsFlyer id.
        boolean uploaded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YGSDK_1.0.4")) {
            uploaded |= item.msg.startsWith("YGSDK|{\"ok\":0");
        }
        assertTrue(uploaded);
    }

    @Test
    public void googleLoginThroughTheSignIn() throws Exception {
        host.call("doLogin", "");
        host.click("Google");
        signInWithGoogle("google-user-1");
        assertEquals(0, body(AppHost.message("loginCallBack|")).getInt("ok"));
    }

    @Test
    public void storedLoginLogsInAgainWithoutThePage() throws Exception {
        String uid = body(loginAsGuest()).getString("uid");
        host.call("doLogin", "");
        List<String> replies = AppHost.messages("loginCallBack|");
        assertEquals(2, replies.size());
        assertEquals(uid, body(replies.get(1)).getString("uid"));
    }

    @Test
    public void switchAccountGoesHomeWithTheNewAccount() throws Exception {
        loginAsGuest();
        String guest = storedOpenId();
        host.call("ChangeAccount");
        host.click("Google");
        signInWithGoogle("google-user-2");
        assertEquals("TwSDK_LoginCenter_Callback|GoToHome;", AppHost.message("TwSDK_LoginCenter_Callback|"));
        assertNotEquals(guest, storedOpenId());
    }

    @Test
    public void userCentreBindsTheGuestAccount() throws Exception {
        loginAsGuest();
        host.call("advanceFeatures", PERSON_CENTER);
        host.click("BindGoogle");
        signInWithGoogle("google-user-3");
        host.call("advanceFeatures", PERSON_CENTER);
        assertTrue(host.page().contains("google-user-3 (google)"));
    }

    @Test
    public void unpaidPurchaseEndsCancelled() throws Exception {
        loginAsGuest();
        host.call("submitUserInfoData", ROLE, true);
        host.call("pay", "{\"goodsID\":\"gem_60\",\"cpOrderID\":\"order-1\",\"amount\":\"0.99\",\"count\":\"1\"}", ROLE);
        assertEquals("OnPurchaseFail|1;order-1;8000", AppHost.message("OnPurchaseFail|"));
    }

    @Test
    public void payWithoutAnOrderFails() throws Exception {
        host.call("pay", "", "");
        assertEquals("OnPurchaseFail|1;;9984", AppHost.message("OnPurchaseFail|"));
    }
}
