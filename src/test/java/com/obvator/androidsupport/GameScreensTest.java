package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.obvator.glolib.sdk.R;
import com.zenrivex.YcEasySdk;

import host.AppHost;
import host.HostTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Pay and its recovery, back and exit, the video overlay and the permission requests, through the game activity. */
@LazyApplication(LazyLoad.ON)
public class GameScreensTest extends HostTestBase {
    private static final String ROLE = "{\"gameRoleID\":\"r1\",\"gameRoleName\":\"Hero\",\"serverID\":\"s1\",\"serverName\":\"One\",\"gameRoleLevel\":\"10\"}";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final String ORDER = "{\"goodsID\":\"gem_60\",\"cpOrderID\":\"order-1\",\"amount\":\"0.99\",\"count\":\"1\"}";

    /** Gives the player a purchase the store still reports as owned (a paid one not yet consumed). */
    private static void own(String product, String token) throws Exception {
        BillingClient.ownedPurchases.add(new Purchase(new JSONObject().put("orderId", "GPA." + token).put("productId", product)
                .put("purchaseToken", token).put("purchaseState", Purchase.PurchaseState.PURCHASED).toString(), "signature"));
    }

    private void loginWithRole() throws Exception {
        loginAsGuest();
        host.call("submitUserInfoData", ROLE, true);
    }

    private static boolean purchaseLogged(String orderId) {
        for (AppsFlyerLib.LoggedEvent event : AppsFlyerLib.loggedEvents) {
            if ("af_purchase".equals(event.name) && orderId.equals(event.values.get("purchaseOrderId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payVerifyConsumesOwnedPurchasesAndAReplayedTokenIsRefused() throws Exception {
        loginWithRole();
        own("gem_120", "token-1");
        host.call("payVerify");
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        assertTrue(purchaseLogged("GPA.token-1"));
        // The same token again, for another product: the pay server refuses it (code 104 on the SDK's side).
        own("gem_60", "token-1");
        host.call("pay", ORDER, ROLE);
        assertEquals("OnPurchaseFail|1;order-1;7104", AppHost.message("OnPurchaseFail|"));
        assertEquals(1, BillingClient.ownedPurchases.size());
    }

    @Test
    public void paidPurchaseIsVerifiedAndConsumed() throws Exception {
        loginWithRole();
        BillingClient.paid = true;
        host.call("pay", ORDER, ROLE);
        assertTrue(BillingClient.ownedPurchases.isEmpty());
        assertEquals(1, AppsFlyerLib.loggedEvents.stream().filter(e -> "af_purchase".equals(e.name)).count());
        // Success reaches the game activity's pay listener, which only logs it; the game hears no purchase
        // message, only the pay steps: the last, the verify, with code 0.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "pay onSuccess: 购买成功！".equals(log.msg)));
        assertNull(AppHost.message("OnPurchaseFail|"));
        String verified = AppHost.messages("payLog|").get(AppHost.messages("payLog|").size() - 1);
        assertTrue(verified, verified.startsWith("payLog|4;1;{channel=google,code=0,"));
    }

    @Test
    public void payBeforeLoginFails() throws Exception {
        host.call("pay", ORDER, ROLE);
        assertEquals("OnPurchaseFail|1;order-1;8005", AppHost.message("OnPurchaseFail|"));
    }

    @Test
    public void backKeyAsksTheGameUnlessAnSdkScreenIsOpenAndTheExitDialogEndsTheApp() throws Exception {
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
        assertEquals(1, AppHost.messages("backKeyDownCallBack|").size());
        // The login page is an SDK screen: the press stops there.
        host.call("doLogin", "");
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
        assertEquals(1, AppHost.messages("backKeyDownCallBack|").size());
        host.call("showExitView");
        assertEquals(2, AppHost.messages("backKeyDownCallBack|").size());
        // The SDK's own exit dialog: cancelling keeps the game, confirming reaches the game's exit listener.
        YcEasySdk.getInstance().exit(host.top());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.app.getString(R.string.ygsdk_dialog_exit_game), shadowOf(dialog).getMessage().toString());
        host.press(host.app.getString(R.string.ygsdk_cancel));
        host.settle();
        assertFalse(host.ended());
        YcEasySdk.getInstance().exit(host.top());
        host.press(host.app.getString(R.string.ygsdk_ok));
        host.settle();
        assertTrue(host.ended());
    }

    @Test
    public void videoOverlayPlaysTheFileOverTheGameUntilHiddenAndExitEndsTheApp() throws Exception {
        SupportActivity game = (SupportActivity) host.top();
        File video = new File(host.app.getFilesDir(), "intro.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The file is a one-minute 640x360 video to the player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        host.call("YCShowVedioView", video.getPath(), 0xff000000, 2, 1);
        assertSame(game.mUnityPlayer, game.mMoviePlayer.getParent());
        // The system hands the player's TextureView its surface; the file plays.
        game.mMoviePlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        host.settle();
        assertTrue(game.mMoviePlayer.isPlaying());
        host.call("YCHideVedioView");
        assertNull(game.mMoviePlayer);
        assertEquals(0, game.mUnityPlayer.getChildCount());
        host.call("exit");
        assertTrue(host.ended());
    }

    /**
     * Clicks the splash dialog's button (its positive one, which carries this text) and lets only the
     * main looper run: host.press would also let the host start what the splash asks for, before the
     * test answers it.
     */
    private static void pressSplash(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the splash started: its permission requests, or the settings page. */
    private static Intent nextStarted(Activity splash) {
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        return started.intent;
    }

    /** Answers the splash's permission request as the system's dialog does. */
    private static void answer(Activity splash, int result) {
        Intent asked = nextStarted(splash);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        String[] names = asked.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashAsksForPermissionsAgainUntilGranted() throws Exception {
        String camera = Manifest.permission.CAMERA;
        PackageManager pm = host.app.getPackageManager();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        SplashActivity splash = controller.get();
        splash.permissions = new String[]{camera};
        controller.create();
        // Denied: the re-ask dialog asks again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(camera, true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(host.app.getString(R.string.ygsdk_permissionmsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressSplash(host.app.getString(R.string.ygsdk_ok));
        // Denied for good: the settings dialog opens the app's settings page.
        shadowOf(pm).setShouldShowRequestPermissionRationale(camera, false);
        answer(splash, PackageManager.PERMISSION_DENIED);
        pressSplash(host.app.getString(R.string.ygsdk_go));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(splash).getAction());
        // Back from the settings, asked again [230]; granted, the start goes on to the game.
        controller.start().stop().restart();
        shadowOf(host.app).grantPermissions(camera);
        int games = Collections.frequency(host.started, SupportActivity.class.getName());
        answer(splash, PackageManager.PERMISSION_GRANTED);
        host.settle();
        assertEquals(games + 1, Collections.frequency(host.started, SupportActivity.class.getName()));
    }
}
