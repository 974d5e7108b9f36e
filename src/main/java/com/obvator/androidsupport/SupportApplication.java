package com.obvator.androidsupport;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.zenrivex.YcEasyApplication;
import com.obvator.lib.tload.TLoadSDK;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Application that counts resumed SupportActivity instances to answer isApplicationForground(),
 * and sends one stats request during onCreate.
 */
public class SupportApplication extends YcEasyApplication implements ISupportApplication
{
    private String TAG = "GooglePlaySupportApplication";
    int _activityCount = 0;

    public SupportApplication()
    {
        // Callbacks are registered in the constructor, so they are active before onCreate and
        // before any activity is created.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {

            @Override
            public void onActivityStopped(Activity activity)
            {
                Log.d("ApplicationLifeCycle","Activity stopped");
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                Log.i("ApplicationLifeCycle","Activity Started " + activity.toString());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
                Log.d("ApplicationLifeCycle","Activity save instance " + activity.toString());
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                Log.i("ApplicationLifeCycle","Activity resumed " + activity.toString());

                String activityName = activity.toString();
                // Takes the simple class name from the default toString() form, e.g.
                // "com.obvator.androidsupport.SupportActivity@1a2b3c" gives "SupportActivity". This
                // relies on the "name@hash" format.
                String simpleName = activityName.substring(activityName.lastIndexOf(".") + 1, activityName.lastIndexOf("@"));
                Log.i(TAG,simpleName);
                // Only SupportActivity is counted. A resume adds one and the matching pause
                // removes one, so the value is the number of SupportActivity instances currently
                // resumed.
                if(simpleName.equals("SupportActivity"))
                {
                    _activityCount++;
                }

                Log.i("_activityCount", _activityCount + "");
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                try
                {
                    Log.d("ApplicationLifeCycle","Activity paused " + activity.toString());

                    String activityName = activity.toString();
                    String simpleName = activityName.substring(activityName.lastIndexOf(".") + 1, activityName.lastIndexOf("@"));
                    Log.i(TAG,simpleName);
                    // This mirrors the increment in onActivityResumed. Both must match the same
                    // name, or the count drifts.
                    if(simpleName.equals("SupportActivity"))
                    {
                        _activityCount--;
                    }

                    Log.i("_activityCount", _activityCount + "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                Log.d("ApplicationLifeCycle","Activity destroy " + activity.toString());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                Log.i("ApplicationLifeCycle","Activity Create " + activity.toString());
            }
        });


    }

    @Override
    protected void attachBaseContext(Context base)
    {
        Log.i(TAG,">>>>>>>>>>>>>>>>attachBaseContext");
        super.attachBaseContext(base);

        // MultiDex.install needs the base context, so it must follow super.attachBaseContext. It
        // must also run before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public void sendHttpLog(String url)
    {
        try
        {
            final HttpClient   httpClient;


            // Every value except cpsid, which is an int, goes through URLEncoder, so spaces or '&'
            // inside a value cannot split the query. Any exception here, including a null value
            // reaching URLEncoder.encode, is caught below, and then no request is sent.
            final String requestUrl = url +
                    "?cpsid=" + getCpsChannel() +
                    "&n=" + URLEncoder.encode(getAppPackageName(), "UTF-8") +
                    "&m=" + URLEncoder.encode(DeviceInfoUtil.getModel(), "UTF-8") +
                    "&s=" + URLEncoder.encode(DeviceInfoUtil.getScreenWidth(this) + "*" + DeviceInfoUtil.getScreenHeight(this) , "UTF-8") +
                    "&os=" + URLEncoder.encode(DeviceInfoUtil.getOSName() + "_" + DeviceInfoUtil.getOSVersion(), "UTF-8") +
                    "&net=" + URLEncoder.encode(DeviceInfoUtil.GetNetworkType(this), "UTF-8") +
                    "&mac=" + URLEncoder.encode(DeviceInfoUtil.getMac(), "UTF-8") +
                    "&op=" + URLEncoder.encode(DeviceInfoUtil.getOP(this), "UTF-8") +
                    "&did=" + URLEncoder.encode(DeviceInfoUtil.getDid(this), "UTF-8") +
                    "&imei=" + URLEncoder.encode(DeviceInfoUtil.getIMEI(this), "UTF-8") +
                    "&lac=" + URLEncoder.encode(DeviceInfoUtil.getLAC(this)+"_"+DeviceInfoUtil.getCID(this), "UTF-8") +
                    "&ch=" + URLEncoder.encode(this.getLoginChannel(), "UTF-8") +
                    "&tdid=" + URLEncoder.encode("" , "UTF-8") +
                    "&build=" + URLEncoder.encode("1.0.9", "UTF-8");

            Log.i("", "send http logs :" + requestUrl);

            // Connections time out after 15 s and reads after 20 s. Redirects are not followed, so
            // a 3xx reply is never reported as SC_OK.
            httpClient = new DefaultHttpClient();
            final HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            HttpClientParams.setRedirecting(httpParameters, false);

            // The request runs on its own thread, so this method returns at once. Only the status
            // code is checked, and only IOException is caught inside the thread.
            new Thread() {
                public void run() {
                    try {
                        HttpGet httpGet = new HttpGet(requestUrl);
                        Log.i(TAG, "sendHttpLog: url: "+httpGet.getURI());
                        httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
                        httpGet.setHeader("Charset", "UTF-8");
                        HttpResponse httpResp = httpClient.execute(httpGet);
                        if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            Log.i("SupportActivity", "send http log HttpStatus is SC_OK");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }.start();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }



    }

    /**
     * Returns the manifest meta-data "loginsdkname". It returns "yc" if the application info
     * cannot be read, and null if that key is absent.
     */
    public String getLoginChannel()
    {
        ApplicationInfo applicationInfo;
        try
        {
            applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "yc";
        }

        if (applicationInfo == null)
        {
            return "yc";
        }

        return applicationInfo.metaData.getString("loginsdkname");
    }

    public String getAppPackageName() {
        return this.getPackageName();
    }

    /**
     * Returns the manifest meta-data "channel" as an int. It returns 0 when the key is absent or
     * the application info cannot be read.
     */
    public int getCpsChannel()
    {
        ApplicationInfo applicationInfo;
        try
        {
            applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }

        if (applicationInfo == null)
        {
            return 0;
        }

        return applicationInfo.metaData.getInt("channel",0);
    }

    @Override
    public Class<?> getSupportActivityClass()
    {
        return SupportActivity.class;
    }

    /**
     * True while at least one SupportActivity is resumed. Other activities never change the count.
     */
    @Override
    public boolean isApplicationForground()
    {
        return _activityCount > 0;
    }

    @Override
    public void onCreate()
    {
        Log.i(TAG,hashCode() + ",onCreate");

        Log.i(TAG,"call CrashReport.initCrashReport");
        // Static SDK setup, the stats request and TLoadSDK init all run before super.onCreate().
        // Moving that call changes which initialisation comes first.
        SDKWorkBaseApplication.onCreateStatic(this);

        String statsHost = "http://stats.example:13013";
        try
        {
            statsHost = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("PSS-STATS-HOST", statsHost);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        sendHttpLog(statsHost + "/app_sdk_st");

        TLoadSDK.getInstance().applicationInit(SupportApplication.this);

        super.onCreate();

        // getLargeMemoryClass exists from API 11. The value is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
            int largeMemoryClass = activityManager.getLargeMemoryClass();
            Log.d(TAG,"current android devices largeHeap memory is: " + largeMemoryClass);
        }
    }
}
