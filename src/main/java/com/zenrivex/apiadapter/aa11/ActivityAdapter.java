/*
 * Bridges host Activity and Application lifecycle events to the YGSDK singleton. One lazily
 * created instance is shared through getInstance. Application init, activity results, onPause,
 * onResume and onDestroy are forwarded, while the other callbacks only log. Permission results are
 * only logged here and reach YGSDK through ExtendAdapter's ON_REQUEST_PERMISSION path instead.
 */
package com.zenrivex.apiadapter.aa11;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrivex.apiadapter.IActivityAdapter;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.YGSDKApplication;

public class ActivityAdapter implements IActivityAdapter {
    private static final String TAG = "channel.agl";
    private static ActivityAdapter activityAdapter = null;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ActivityAdapter getInstance() {
        if(activityAdapter ==null){
            activityAdapter = new ActivityAdapter();
        }
        return activityAdapter;
    }
    @Override
    public void onApplicationInit(Application application, Context context) {
        Log.d(TAG, "onApplicationInit: ");
        // Passes the Application and Context through unchanged; in these files this is the only
        // place YGSDKApplication is set up.
        YGSDKApplication.getInstance().onCreate(application,context);

    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        YGSDK.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: ");

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy: ");
        YGSDK.getInstance().onDestroy(activity);

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");

    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause: ");
        YGSDK.getInstance().onPause(activity);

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
        YGSDK.getInstance().onResume(activity);
    }
    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop: ");
    }
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Both arrays are dereferenced for their lengths, so callers must pass non-null arrays;
        // nothing is forwarded to YGSDK here.
        Log.d(TAG, "onRequestPermissionsResult: requestCode=" + requestCode +" permissions.length="+permissions.length+" grantResults.length"+ grantResults.length);

    }
}
