package com.obvator.androidsupport;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvator.mobilesdk.sdk.httphelper.AsyncHttpTask;

import java.net.URLEncoder;

/**
 * Start-up step logs: one GET to the statistics host (meta-data PSS-I2-HOST) per step, sent in
 * the background (AsyncHttpTask) as "stat.ashx?cmd=app_&lt;type&gt;&amp;step=..&amp;msg=..".
 */
public class Reporter {
    private static final String TAG = "Reporter";

    public static void sendHttpLog(Activity activity, int step, String msg, String type) throws Exception {
        String host = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("PSS-I2-HOST", "http://stat-host.example");
        final String url = host + "/stat.ashx?cmd=app_" + type + "&step=" + step
                + "&msg=" + URLEncoder.encode(msg, "UTF-8")
                + "&did=" + URLEncoder.encode(DeviceInfoUtil.getDid(activity), "UTF-8");
        Log.i(TAG, "sendHttpLog " + url);
        new AsyncHttpTask() {
        }.execute(url);
    }
}
