package com.obvator.glolib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.callback.ExitCallback;
import com.obvator.glolib.sdk.fcm.FCMMessagingService;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.localserver.Platform;
import com.zenrivex.apiadapter.aa11.ExtendAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends SdkTest {

    private AlertDialog press(int which, int label) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog.getButton(which);
        assertEquals(activity.getString(label), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void exitDialogOkExitsAndCancelStays() {
        YGSDK.getInstance().setExitCallback(new ExitCallback() {
            public void onSuccess() {
                events.add("exit");
            }

            public void onCancel() {
                events.add("stay");
            }
        });
        YGSDK.getInstance().exit(activity);
        press(DialogInterface.BUTTON_NEGATIVE, R.string.ygsdk_ok);
        YGSDK.getInstance().exit(activity);
        press(DialogInterface.BUTTON_POSITIVE, R.string.ygsdk_cancel);
        assertEquals(Arrays.asList("exit", "stay"), events);
        // Without an exit callback either button only closes the dialog.
        YGSDK.getInstance().setExitCallback(null);
        YGSDK.getInstance().exit(activity);
        assertFalse(press(DialogInterface.BUTTON_NEGATIVE, R.string.ygsdk_ok).isShowing());
    }

    @Test
    public void customerServiceTryAgainLoadsThePageAgain() {
        // Neither full screen nor a size: the error dialog opens over the page.
        ExtendAdapter.getInstance().callFunctionWithParams(activity, 109, false, false, true, 0, 0, "{}");
        WebView webView = webView();
        press(DialogInterface.BUTTON_POSITIVE, R.string.ygsdk_try_again);
        assertFalse(shadowOf(webView).wasDestroyCalled());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(ChData.getBase_cs_url() + "/transfer.html?type=service&"));
    }

    @Test
    public void launchingAPackageThatIsNotInstalledStartsNothing() {
        Utils.openAppsLaunch(activity, "com.example.not.installed");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionIsAskedAgainAndDontAskAgainLeadsToTheSettings() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        ShadowActivity shadow = shadowOf(activity);
        YGSDK.getInstance().requestPermissions(activity, permissions, () -> events.add("granted"));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        YGSDK.getInstance().onRequestPermissionsResult(activity, asked.requestCode, permissions, denied);
        AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE, R.string.ygsdk_ok);
        assertEquals(activity.getString(R.string.ygsdk_permissionmsg), shadowOf(dialog).getMessage().toString());
        assertNotSame(asked, shadow.getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        YGSDK.getInstance().onRequestPermissionsResult(activity, asked.requestCode, permissions, denied);
        dialog = press(DialogInterface.BUTTON_POSITIVE, R.string.ygsdk_go);
        assertEquals(activity.getString(R.string.ygsdk_gotosettingpermisionmsg), shadowOf(dialog).getMessage().toString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
        assertTrue(events.isEmpty());
    }

    @Test
    public void messagingServiceTokenReachesTheGame() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        String name = activity.getPackageManager().resolveService(event, 0).serviceInfo.name;
        assertEquals(FCMMessagingService.class.getName(), name);
        Robolectric.setupService(FCMMessagingService.class).onNewToken("token-1");
        ExtendAdapter.getInstance().callFunction(activity, 160, params -> events.add((String) params[0]));
        waitFor(() -> events.size() == 2);
        assertEquals("token-1", events.get(0));
    }

    @Test
    public void praInfoUploadsTheAppsFlyerIdAndLogsTheRegistrationOnce() throws Exception {
        guestLogin();
        AppsFlyerLib.loggedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        ExtendAdapter.getInstance().callFunctionWithParams(activity, 200, "uid-7", "s7");
        waitFor(() -> YGSDK.getInstance().getAFUID().equals(Platform.appsFlyerId("uid-7")));
        waitFor(() -> !AppsFlyerLib.loggedEvents.isEmpty() && !FirebaseAnalytics.loggedEvents.isEmpty());
        settle();
        assertEquals(1, AppsFlyerLib.loggedEvents.size());
        AppsFlyerLib.LoggedEvent af = AppsFlyerLib.loggedEvents.get(0);
        assertEquals("af_complete_registration uid-7", af.name + " " + af.customerUserId);
        Map<String, Object> values = af.values;
        assertEquals(Arrays.asList("uid-7", YGSDK.getInstance().getSDKDid(), "guest"),
                Arrays.asList(values.get("uid"), values.get("sdk_did"), values.get("af_registration_method")));
        assertEquals(1, FirebaseAnalytics.loggedEvents.size());
        FirebaseAnalytics.LoggedEvent fire = FirebaseAnalytics.loggedEvents.get(0);
        assertEquals("fire_complete_registration uid-7 uid-7", fire.name + " " + fire.userId + " " + fire.params.getString("uid"));
        // A later login of the same account is no registration.
        autoLogin(stored());
        AppsFlyerLib.loggedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        ExtendAdapter.getInstance().callFunctionWithParams(activity, 200, "uid-7", "s7");
        Thread.sleep(1000);
        settle();
        assertTrue(AppsFlyerLib.loggedEvents.isEmpty() && FirebaseAnalytics.loggedEvents.isEmpty());
    }
}
