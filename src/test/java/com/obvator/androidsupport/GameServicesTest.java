package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.fcm.FCMMessagingService;
import com.obvator.glolib.sdk.utils.PrefUtils;

import host.AppHost;
import host.HostTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** One test a job for the game's services: customer service, web page, sharing, tracking, push, activation. */
@LazyApplication(LazyLoad.ON)
public class GameServicesTest extends HostTestBase {
    private static final String ROLE = "{\"gameRoleID\":\"r1\",\"gameRoleName\":\"Hero\",\"serverID\":\"s1\",\"serverName\":\"One\"}";
    private static final String LINK = "http://127.0.0.1:18080/login.html";

    private void installLine() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(host.app.getPackageManager()).installPackage(line);
    }

    /** The share that went to the other app last (the chooser's target intent if it is a chooser). */
    private Intent lastSend() {
        List<Intent> requests = host.outsideRequests();
        Intent last = requests.get(requests.size() - 1);
        return Intent.ACTION_CHOOSER.equals(last.getAction()) ? last.getParcelableExtra(Intent.EXTRA_INTENT) : last;
    }

    /** A picture the game took, as a PNG file. */
    private String photo() throws Exception {
        File file = new File(host.app.getFilesDir(), "shot.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** The view of that id in the newest window the SDK laid over the game. */
    private View newestWindowView(int id) {
        WindowManager windows = (WindowManager) host.top().getSystemService(Context.WINDOW_SERVICE);
        View found = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            found = window.findViewById(id) != null ? window.findViewById(id) : found;
        }
        return found;
    }

    @Test
    public void customerServiceOpensWithTheRoleAndTheGamesFlagsAndCloses() throws Exception {
        loginAsGuest();
        host.call("submitUserInfoData", ROLE, true);
        String open = "{\"domain\":\"TwSDK\",\"feature\":\"openCustomerService\",\"enableBackkey\":true,\"trans_data\":\"t1\",";
        host.call("advanceFeatures", open + "\"isShowClose\":false,\"isFullScreen\":true,\"width\":0,\"height\":0}");
        assertTrue(host.pageUrl().contains("/transfer.html?type=service&"));
        assertTrue(host.page().contains("Hero (r1), One"));
        assertFalse(newestWindowView(R.id.viewClose).isShown());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, newestWindowView(R.id.webView).getLayoutParams().width);
        host.click("close");
        assertNull(host.pageUrl());
        host.call("advanceFeatures", open + "\"isShowClose\":true,\"isFullScreen\":false,\"width\":300,\"height\":200}");
        float density = host.app.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), newestWindowView(R.id.webView).getLayoutParams().width);
        View close = newestWindowView(R.id.viewClose);
        assertTrue(close.isShown());
        close.performClick();
        host.settle();
        assertNull(host.pageUrl());
    }

    @Test
    public void webPageOpensTheUrlWithItsTimestamp() throws Exception {
        host.call("openWebPage", "{\"url\":\"" + LINK + "?x=1\",\"isShowClose\":true}");
        assertTrue(host.pageUrl().matches(LINK.replace(".", "\\.") + "\\?tmstamp_standard=\\d+&x=1"));
        assertTrue(host.page().contains("Play as guest"));
    }

    @Test
    public void webPageSharesReachFacebookMessengerAndLine() throws Exception {
        String page = "{\"LINK_URL\":\"" + LINK + "\",\"TITLE\":\"t\",\"DESCRIPTION\":\"d\",\"TARGET\":";
        host.call("shareSendWebpage", page + "\"FB\"}");
        host.answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, null);
        host.call("shareSendWebpage", page + "\"MESSENGER\"}");
        host.answer(MessageDialog.ACTION_MESSAGE, Activity.RESULT_CANCELED, null);
        // LINE is not installed: the player is told so, and the game hears the share failed.
        host.call("shareSendWebpage", page + "\"LINE\"}");
        assertEquals(host.app.getString(com.example.linesharelib.R.string.notification_line_not_install), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("PhotoSdkBackMsg|1;FB", "PhotoSdkBackMsg|0;MESSENGER", "PhotoSdkBackMsg|0;LINE"), AppHost.messages("PhotoSdkBackMsg|"));
        installLine();
        host.call("shareSendWebpage", page + "\"LINE\"}");
        assertEquals(LINK, lastSend().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void photoSharesReachTheGalleryAndFacebook() throws Exception {
        String path = photo();
        // The player allowed the app to store files.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.call("shareSendPhoto", "{\"TARGET\":\"PHOTO_LIB\",\"IMG_PATH\":\"" + path + "\"}");
        Uri gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        assertEquals(gallery, shadowOf(host.top().getContentResolver()).getInsertStatements().get(0).getUri());
        host.call("shareSendPhoto", "{\"TARGET\":\"FB\",\"IMG_PATH\":\"" + path + "\"}");
        host.answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, null);
        assertEquals(List.of("PhotoSdkBackMsg|1;PHOTO_LIB", "PhotoSdkBackMsg|1;FB"), AppHost.messages("PhotoSdkBackMsg|"));
    }

    @Test
    public void trackingEventsCarryTheUidAndDeviceId() throws Exception {
        String uid = body(loginAsGuest()).getString("uid");
        host.call("advanceFeatures", "{\"domain\":\"TwSDK\",\"feature\":\"AfEvent\",\"eventname\":\"af_level\",\"map\":{\"level\":5}}");
        host.call("advanceFeatures", "{\"domain\":\"TwSDK\",\"feature\":\"AfEvent2\",\"eventname\":\"af_login\",\"map\":{\"day\":2}}");
        host.call("advanceFeatures", "{\"domain\":\"TwSDK\",\"feature\":\"Firebase\",\"eventname\":\"fire_level\",\"map\":{\"level\":5}}");
        host.call("advanceFeatures", "{\"domain\":\"TwSDK\",\"feature\":\"setPlayerOid\",\"playerOid\":\"p1\"}");
        String did = PrefUtils.getString("PREF_ADS_ID_GG");
        assertFalse(did.isEmpty());
        int found = 0;
        for (AppsFlyerLib.LoggedEvent event : AppsFlyerLib.loggedEvents) {
            if (event.name.equals("af_level") || event.name.equals("af_login") || event.name.equals("af_character_create")) {
                assertEquals(uid, event.values.get("uid"));
                assertEquals(did, event.values.get("sdk_did"));
                found++;
            }
        }
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.loggedEvents) {
            if (event.name.equals("fire_level") || event.name.equals("fire_character_create")) {
                assertEquals(uid, event.params.getString("uid"));
                found++;
            }
        }
        assertEquals(5, found);
    }

    @Test
    public void pushIdIsReportedForTheSession() throws Exception {
        JSONObject login = body(loginAsGuest());
        Robolectric.buildService(FCMMessagingService.class).create().get().onNewToken("fcm-token-1");
        String report = "{\"userID\":\"" + login.getString("uid") + "\",\"server\":\"s1\",\"tags\":\"t1\",\"sessionID\":";
        host.call("ReportNotification", report + "\"" + login.getString("sid") + "\"}");
        // The token the service got is reported at once, then the one asked of Firebase.
        assertEquals(List.of("PushSdkBackMsg|1;t1", "PushSdkBackMsg|1;t1"), AppHost.messages("PushSdkBackMsg|"));
        host.call("ReportNotification", report + "\"unknown\"}");
        assertEquals("PushSdkBackMsg|0", AppHost.messages("PushSdkBackMsg|").get(2));
    }

    @Test
    public void accountActivationAnswersTheGameOrToasts() throws Exception {
        loginAsGuest();
        host.call("doAccountActive", "code-1");
        assertEquals("code-1", body(AppHost.message("activeCallBack|")).getString("code"));
        host.call("doAccountActive", "");
        assertEquals("登陆验证失败", ShadowToast.getTextOfLatestToast());
    }
}
