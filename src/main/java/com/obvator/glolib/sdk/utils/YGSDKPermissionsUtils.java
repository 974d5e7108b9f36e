package com.obvator.glolib.sdk.utils;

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
 * Asks for several runtime permissions at once and sorts the answer.
 */
public class YGSDKPermissionsUtils {

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * All granted: the callback runs now. Otherwise the missing ones are requested under
     * requestCode, and the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        String[] missing = denied(activity, permissions);
        if (missing.length == 0) {
            callBack.onHasPermission();
        } else {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    /**
     * A denied permission the system will no longer ask for counts as "don't ask again".
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        String[] missing = denied(activity, permissions);
        if (missing.length == 0) {
            callBack.onHasPermission();
            return;
        }
        for (String permission : missing) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(missing);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDown(missing);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }
}
