package com.obvator.glolib.sdk.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obvator.glolib.sdk.utils.Alog;

/**
 * Tells when the app goes to the foreground (its first activity starts) and to the background
 * (its last started activity stops), from the activity callbacks.
 */
public class ProcessLifecycleOwnerTracking implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ProcessLifecycleOwnerTracking";

    private int started;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ProcessLifecycleOwnerTracking());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            Alog.i(TAG, "->foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            Alog.i(TAG, "->background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
