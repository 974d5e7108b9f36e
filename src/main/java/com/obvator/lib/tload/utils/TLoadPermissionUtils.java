package com.obvator.lib.tload.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and sorts the answer into granted, turned down, or
 * turned down with "don't ask again".
 */
public class TLoadPermissionUtils {

    /**
     * Calls back at once when all are granted; otherwise asks for the missing ones, whose answer
     * arrives in onRequestPermissionsResult under requestCode.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionRequestSuccessCallBack callBack) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        // No rationale to show for a denied permission means the user chose "don't ask again".
        List<String> dontAsk = new ArrayList<>();
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                dontAsk.add(permission);
            }
        }
        if (dontAsk.isEmpty()) {
            callBack.onUserHasAlreadyTurnedDown(denied.toArray(new String[0]));
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(dontAsk.toArray(new String[0]));
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }
}
