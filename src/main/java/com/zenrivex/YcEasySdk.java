/*
 * The central SDK dispatcher. Each lifecycle method forwards first to the adapter factory's
 * activity adapter, then to plugins at the matching PluginNode. init saves the activity,
 * initializes plugins, runs BEFORE_INIT plugins, stores version strings in AppConfig and starts
 * adapter init. Init failures reach the init listener as code 1003. A static connectivity receiver
 * is registered once through registerGlobalReceiver, which the application calls on attach, and is
 * removed in onDestroy.
 */
package com.zenrivex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.ex.ExUtils;
import com.zenrivex.plugin.PluginManager;
import com.zenrivex.plugin.PluginNode;
import com.zenrivex.utility.AdtGenerate;
import com.zenrivex.utility.AppConfig;
import com.zenrivex.utility.ConnectionChangeReceiver;

import java.lang.ref.WeakReference;

/**
 * SDK 控制主类，涉及 到 生命周期分发、初始化、退出 以及 网络状态监听等.
 *
 */

public class YcEasySdk {

    private static final String TAG = "BaseLib.Sdk";

    private static YcEasySdk sdk = null;

    /**
     * Static and null while unregistered. This null check is what makes registration happen only
     * once.
     */
    private static ConnectionChangeReceiver connectionChangeReceiver =null;

    /**
     * 注册网络广播所用的上下文，以弱引用持有
     */
    private WeakReference<Context> context = null;

    /**
     * Set in SynInit and returned by getActivity. It stays null until init has run.
     */
    private Activity activity;

    private IAdapterFactory adapterFactory = null;

    private YcEasySdk() {
        adapterFactory = AdtGenerate.GenerateAdtFac();
    }

    public static YcEasySdk getInstance() {
        // The whole check-and-create runs under the class lock, so only one instance is ever
        // built.
        synchronized (YcEasySdk.class) {
            if (null == sdk) {
                sdk = new YcEasySdk();
            }
            return sdk;
        }
    }

    /**
     * 开始初始化
     */
    public void init(Activity act) {
        Log.d(TAG, "Sdk -- init");

        SynInit(act);
    }

    /**
     * 是否 由 sdk 显示 退出对话框.
     * @return
     */
    public boolean isSDKShowExitDialog() {
        return adapterFactory.adtSdk().isShowExitDialog();
    }

    /**
     * 执行退出.
     * @param activity
     */
    public void exit(Activity activity) {
        Log.d(TAG, "Sdk -- exit");
        adapterFactory.adtSdk().exit(activity);
    }

    /**
     * Activity onCreate
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        // In every lifecycle method the adapter is called before the plugins.
        adapterFactory.adtActivity().onCreate(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_CREATE, activity);
    }

    /**
     * Activity onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        adapterFactory.adtActivity().onPause(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_PAUSE, activity);
    }

    /**
     * Activity onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        adapterFactory.adtActivity().onResume(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_RESUME, activity);
    }

    /**
     * Activity onStop
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        adapterFactory.adtActivity().onStop(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_STOP, activity);
    }

    /**
     * Activity onRestart
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        adapterFactory.adtActivity().onRestart(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_RESTART, activity);
    }

    /**
     * Activity onStart
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        adapterFactory.adtActivity().onStart(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_START, activity);
    }

    /**
     * Activity onRequestPermissionsResult
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        adapterFactory.adtActivity().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        PluginManager.getInstance().callPlugin(PluginNode.ON_REQUEST_PERMISSIONS_RESULT, activity, requestCode, permissions, grantResults);
    }

    /**
     * Activity onDestroy
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        // The network receiver is removed before the adapter and plugins see the destroy.
        unregisterGlobalReceiver();
        adapterFactory.adtActivity().onDestroy(activity);
        PluginManager.getInstance().callPlugin(PluginNode.ON_DESTROY, activity);
    }

    /**
     * Activity onNewIntent
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        adapterFactory.adtActivity().onNewIntent(intent);
        // Plugins get an empty string here, not the intent.
        PluginManager.getInstance().callPlugin(PluginNode.ON_NEW_INTENT, "");
    }

    /**
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
        // Plugins receive only the activity, not the request code, result code or data.
        PluginManager.getInstance().callPlugin(PluginNode.ON_ACTIVITY_RESULT, activity);
    }


    /**
     * Initializes the plugins, records the sdk versions and starts initializing the target platform.
     *
     * @param activity
     */
    private void SynInit(Activity activity) {
        this.activity = activity;
        // Plugins are initialized before BEFORE_INIT is dispatched, so they exist when that node
        // fires.
        PluginManager.getInstance().initPlugins(activity);
        PluginManager.getInstance().callPlugin(PluginNode.BEFORE_INIT, activity);
        try {
            // Versions are stored before adapter init. If reading a version throws, init is
            // skipped and the listener gets 1003.
            AppConfig.getInstance().setSdkSubVersion(adapterFactory.adtSdk().getSdkSubVersion());
            AppConfig.getInstance().setChannelSdkVersion(adapterFactory.adtSdk().getChannelSdkVersion());
            adapterFactory.adtSdk().init(activity);
        } catch (Exception e) {
            // Init failures are logged and reported to the init listener as code 1003.
            ExUtils.printThrowableInfo(e);
            if (YcEasyUser.getInstance().getInitListener() != null) {
                YcEasyUser.getInstance().getInitListener().onFailed(1003, e.getMessage());
            }
        }
    }

    /**
     * 调用登录接口
     *
     * @param activity
     */
    private void doLogin(Activity activity) {
        adapterFactory.adtUser().login(activity);
    }

    /**
     * 注册网络状态监听器
     *
     * @param context
     */
    void registerGlobalReceiver(Context context) {
        // A null context is ignored. A second call while registered keeps the first context and
        // receiver.
        if (null != context) {
            if (connectionChangeReceiver == null) {
                // Held weakly. If the context is collected, unregisterGlobalReceiver finds null
                // and skips unregistering.
                this.context = new WeakReference<>(context);
                connectionChangeReceiver = new ConnectionChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(connectionChangeReceiver, filter);
            }
        }
    }

    private void unregisterGlobalReceiver() {
        if (null != context && null != context.get()) {
            if (connectionChangeReceiver != null) {
                try {
                    // unregisterReceiver throws if the receiver is not registered on this context.
                    // Both paths clear the field, so a later registerGlobalReceiver registers
                    // again.
                    context.get().unregisterReceiver(connectionChangeReceiver);
                    connectionChangeReceiver = null;
                } catch (Exception e) {
                    connectionChangeReceiver = null;
                    ExUtils.printThrowableInfo(e);
                }
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
