/*
 * Implements the activity lifecycle hooks by logging each call under the package tag and doing
 * nothing else, so host lifecycle events pass through with no effect. A single shared instance is
 * created lazily by getInstance, and AdapterFactory hands that instance out.
 */
package com.zenrivex.apiadapter.undefined;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivex.apiadapter.IActivityAdapter;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * The same tag string is used by every adapter in this package, so all of their log lines can
     * be filtered together.
     */
    private static final String TAG = "channel.undefined";

    /**
     * Stays null until the first getInstance call; every later call returns the object created
     * then.
     */
    private static ActivityAdapter activityAdapter=null;


    /**
     * 单例
     */
    public static ActivityAdapter getInstance() {

        if (activityAdapter == null) {
            activityAdapter = new ActivityAdapter();
        }
        return activityAdapter;
    }

    @Override
    public void onApplicationInit(Application application, Context newBase) {
        Log.d(TAG, "onApplicationInit: ");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
    }

    @Override
    public void onCreate(Activity activity) {

        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onNewIntent(Intent intent) {

        Log.d(TAG, "onNewIntent: ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart: ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
    }
}
