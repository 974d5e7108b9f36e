package com.obvator.androidsupport;

import android.app.Application;
import android.util.Log;

/**
 * Process-wide set-up of the channel, run by SupportApplication before the SDK starts. The aa11
 * channel's SDK sets itself up from YcEasyApplication, so nothing more is needed here.
 */
public class SDKWorkBaseApplication {
    private static final String TAG = "SDKWorkBaseApplication";

    public static void onCreateStatic(Application application) {
        Log.i(TAG, "onCreateStatic " + application.getPackageName());
    }
}
