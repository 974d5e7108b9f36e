package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.obvator.lib.tload.R;
import com.unity3d.player.UnityPlayer;

import host.AppHost;
import host.HostTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The game's TLoad, notch, language, device and status-stream calls, each through the app's start. */
@LazyApplication(LazyLoad.ON)
public class GameCallsTest extends HostTestBase {

    private static String tload(String feature, String more) {
        return "{\"domain\":\"tload\",\"feature\":\"" + feature + "\"" + more + "}";
    }

    /** The text of the TLoad dialog on top. */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tload_dialog_content)).getText().toString();
    }

    /** Whether the game heard {@code method} with exactly {@code message}. */
    private static boolean heard(String method, String message) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.contains("GameWorld." + method + ": " + message);
        }
    }

    @Test
    public void tloadCallsFromTheGame() throws Exception {
        Activity game = host.top();
        host.call("advanceFeatures", "{\"domain\":\"syncvar\"}");
        assertEquals("OnSyncVar|OBB_PATH;" + game.getObbDir().getPath(), AppHost.message("OnSyncVar|OBB_PATH;"));
        assertEquals("OnSyncVar|APP_VERSION;1;1.0;" + game.getPackageName(), AppHost.message("OnSyncVar|APP_VERSION;"));
        assertEquals("OnTLoadCallBack|1;0", AppHost.message("OnTLoadCallBack|"));
        assertEquals("OnSyncShareChannel|PHOTO_LIB;FB", AppHost.message("OnSyncShareChannel|"));
        assertEquals(2, AppHost.messages("OnSyncYGSDKFeaturesNew|").size());
        String savePath = new JSONObject((String) host.call("advanceFeaturesRet", tload("getTLoadSavePath", ""))).getString("TLoadSavePath");
        File readme = new File(savePath, "data/readme.txt");
        assertTrue(readme.isFile());

        host.call("advanceFeatures", tload("showloading", ",\"isShow\":true"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.rel_downloadall).getVisibility());
        host.call("advanceFeatures", tload("showloading", ",\"isShow\":false"));
        assertFalse(loading.isShowing());

        host.call("advanceFeatures", tload("showDialog", ",\"msgType\":1"));
        assertEquals(game.getString(R.string.tload_error_no_enough_spase), dialogText());
        Dialog lowStorage = ShadowDialog.getLatestDialog();
        lowStorage.findViewById(R.id.tload_dialog_cancel).performClick();
        // The game's other types become 0: no dialog.
        host.call("advanceFeatures", tload("showDialog", ",\"msgType\":3"));
        assertSame(lowStorage, ShadowDialog.getLatestDialog());
        assertFalse(lowStorage.isShowing());

        // Repair: a damaged file fails its MD5 check and is deleted.
        Files.write(readme.toPath(), "damaged".getBytes());
        host.call("advanceFeatures", tload("repair", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.tload_dialog_confirm).performClick();
        host.settle();
        assertFalse(readme.exists());
        assertEquals(game.getString(R.string.tload_obberror_detail), dialogText());

        // No extension obb is configured, so there is nothing more to download.
        int started = host.started.size();
        host.call("advanceFeatures", "{\"domain\":\"TwSDK\",\"feature\":\"TLoadDownloadExtRes\"}");
        assertEquals(started, host.started.size());
    }

    @Test
    public void notchIsReportedToTheGame() throws Exception {
        host.call("advanceFeatures", "{\"domain\":\"notch\",\"feature\":\"getNotch\"}");
        String reply = AppHost.message("OnNotchAdapt|");
        JSONObject notch = body(reply);
        assertFalse(notch.getBoolean("notchEnable"));
        assertEquals(Build.VERSION.SDK_INT, notch.getInt("androidVersion"));
        for (String side : new String[] {"Top", "Bottom", "Left", "Right"}) {
            assertEquals(0, notch.getInt("safeInset" + side));
        }
    }

    @Test
    public void languageSwitchesSdkTLoadAndShareTextsAndGameConfigReachesTheLoginPage() throws Exception {
        host.call("advanceFeatures", "{\"domain\":\"language\",\"feature\":\"set_language\",\"language\":\"th\"}");
        host.call("advanceFeatures", tload("showDialog", ",\"msgType\":2"));
        assertEquals("ไม่มีการเชื่อมต่อเครือข่าย", dialogText());
        assertEquals("ยังไม่ได้ติดตั้ง LINE", host.top().getString(com.example.linesharelib.R.string.notification_line_not_install));
        ShadowDialog.getLatestDialog().findViewById(R.id.tload_dialog_cancel).performClick();
        // An unknown code falls back to English everywhere.
        host.call("advanceFeatures", "{\"domain\":\"language\",\"feature\":\"set_language\",\"language\":\"ja\"}");
        host.call("advanceFeatures", tload("showDialog", ",\"msgType\":2"));
        assertEquals("No network connection.", dialogText());
        assertEquals("LINE is not installed", host.top().getString(com.example.linesharelib.R.string.notification_line_not_install));
        host.call("advanceFeatures", "{\"domain\":\"TwSDK\",\"feature\":\"GameConfig\",\"defaultLoginMethod\":\"guest\"}");
        host.call("doLogin", "");
        assertTrue(host.pageUrl(), host.pageUrl().contains("&language=en&") && host.pageUrl().endsWith("&default_login_method=guest"));
    }

    @Test
    public void deviceAndUtilityCalls() throws Exception {
        SupportActivity game = (SupportActivity) host.top();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100));
        host.settle();
        assertEquals(42, host.call("GetBattery"));
        // While the game's power listener is attached it hears each battery change.
        host.call("onPowerStateChange", true);
        host.app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 100));
        host.settle();
        host.call("onPowerStateChange", false);
        synchronized (UnityPlayer.messages) {
            assertTrue(UnityPlayer.messages.contains("IPlugin.OnMessage: GetPower,30,100"));
        }
        assertEquals("3G", host.call("getNetworkType"));
        String did = (String) host.call("getDid", game);
        assertTrue(did.matches("[0-9a-f]{32}"));
        assertEquals(did, host.call("getDeviceInfo", "did"));
        assertEquals(Build.MODEL, host.call("getDeviceInfo", "model"));
        assertTrue(((String) host.call("getDeviceInfo", "screen")).matches("[1-9][0-9]*\\*[1-9][0-9]*"));
        assertEquals("Android_" + Build.VERSION.RELEASE, host.call("getDeviceInfo", "os"));
        assertEquals("Android OS " + Build.VERSION.RELEASE, host.call("getOS"));
        assertEquals(Build.MODEL, host.call("getDeviceType"));

        host.call("setScreenBrightness", 128);
        assertEquals(128, host.call("getScreenBrightness"));
        host.call("startAutoBrightness");
        assertEquals(true, host.call("isAutoBrightness"));
        host.call("stopAutoBrightness");
        assertEquals(false, host.call("isAutoBrightness"));
        host.call("copyText2Clipboard", "gift-code-7");
        assertEquals("gift-code-7", host.call("getClipboard2Text"));

        int root = (Integer) host.call("isRoot");
        assertTrue(root == 0 || root == 1);
        assertEquals(1, host.call("isInstalledPackage", game.getPackageName()));
        assertEquals(0, host.call("isInstalledPackage", "jp.naver.line.android"));
        assertTrue(((String) host.call("showmeyourmoney")).matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertEquals(android.provider.Settings.Secure.getString(game.getContentResolver(), "android_id"), host.call("whoisyourdaddy"));
        assertTrue(!((String) host.call("whoisyourdaddy")).isEmpty());
        assertEquals(game.getPackageName(), host.call("getAppPackageName"));
        assertEquals("aa11", host.call("getChannelClassName"));
        assertEquals(1, host.call("getCpsChannel"));
        assertEquals("aa11", host.call("getLoginChannel"));

        host.call("Log", "hello from lua");
        assertTrue(heard("PLog", "hello from lua"));
        host.call("sendHttpLog", "http://127.0.0.1:18080/stat.ashx?cmd=app_", "login", "&uid=7");
        String url = AppHost.message("http://127.0.0.1:18080/stat.ashx?cmd=app_login&cpsid=1&n=");
        assertTrue(url, url.contains("&did=" + did) && url.endsWith("&ch=aa11&uid=7") && heard("SendHttpLog", url));
    }

    @Test
    public void sdkStatusStreamReachesTheGame() throws Exception {
        loginAsGuest();
        assertTrue(AppHost.messages("loginLog|").contains("loginLog|4;1;{channel=guest,code=0,msg=loginOrSwitch_success}"));
        host.call("openWebPage", "{\"url\":\"http://127.0.0.1:18080/login.html\"}");
        assertEquals("webLog|1;1;{channel=google,code=0,msg={url:127.0.0.1/login.html}}", AppHost.message("webLog|1;"));
        assertEquals("webLog|2;1;{channel=google,code=0,msg={url:127.0.0.1/login.html}}", AppHost.message("webLog|2;"));
        host.call("pay", "{\"goodsID\":\"gem_60\",\"cpOrderID\":\"order-2\"}", "{\"gameRoleID\":\"r1\",\"serverID\":\"s1\"}");
        assertTrue(AppHost.message("payLog|1;").startsWith("payLog|1;1;{channel=google,code=0,"));
        assertTrue(AppHost.message("payLog|2;").startsWith("payLog|2;1;{channel=google,code=251,"));
    }
}
