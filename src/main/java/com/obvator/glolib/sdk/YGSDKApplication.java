/*
 * Sets up the SDK when the host app starts. onCreate applies the device locale, then init stores
 * the application context and runs each setup step in a fixed order. Later steps read that stored
 * context back through YGSDKContext instead of using the passed one. The advertising-ID lookup
 * runs on its own thread and caches its result in preferences, while the other steps run on the
 * calling thread. Facebook setup is skipped unless InitPresenter has an init model, so
 * InitPresenter.init runs before it.
 */
package com.obvator.glolib.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.fcm.FCMInit;
import com.obvator.glolib.sdk.init.presenter.InitPresenter;
import com.obvator.glolib.sdk.tracking.ProcessLifecycleOwnerTracking;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKUtilData;
import com.obvator.glolib.sdk.utils.crash.CrashReporter;

import java.util.Map;

public class YGSDKApplication {
    private static final String TAG = "YGSDKApplication";

    private static YGSDKApplication ygsdkApplication;

    public static YGSDKApplication getInstance() {
        // Creates the shared instance on the first call; every later call returns that same
        // object.
        if (ygsdkApplication == null) ygsdkApplication = new YGSDKApplication();
        return ygsdkApplication;
    }

    public void onCreate(Application application, Context context) {
        Alog.i(TAG, "->onCreate on " + TAG);

        // Language of device
        LocaleManager.getInstance().setLocale(context);

        init(application, context);
    }

    private void init(Application application, Context context) {
        Alog.i(TAG, "->init on " + TAG);

        // Stored first because the steps below, and their callees, read the context from
        // YGSDKContext.
        YGSDKContext.setApplicationContext(context.getApplicationContext());

        getAdvertisingIdClient();

        getAFID(context);

        // initFacebook checks InitPresenter.getInitModel(), so this call has to come before it.
        InitPresenter.init(YGSDKContext.getApplicationContext());

        initFirebase(YGSDKContext.getApplicationContext());

        initFacebook();

        ProcessLifecycleOwnerTracking.init(application);

        initAppsflyer(application);

        CrashReporter.initialize(context);

    }

    private void getAFID(Context context) {
        String afuID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        Alog.i(TAG, "AFUid:" + afuID);
        // Kept in a static field so other SDK code can read the AppsFlyer UID without asking the
        // library again.
        YGSDKUtilData.AFID = afuID;
    }

    private void initFacebook() {
        Alog.i(TAG, "->initFacebook on " + TAG);
        // With no init model, Facebook is never initialised and the user only sees the init-error
        // toast.
        if (InitPresenter.getInitModel() == null)
            Utils.showToast(YGSDKContext.getApplicationContext(), YGSDKContext.getApplicationContext().getString(R.string.ygsdk_error_init));
        else {
            FacebookSdk.setApplicationId(ChData.getAppIdFacebook());
            FacebookSdk.sdkInitialize(YGSDKContext.getApplicationContext());
        }
    }

    private void initFirebase(Context context) {
        Alog.i(TAG, "->initFirebase on " + TAG);
        FCMInit.initFirebase(context);
    }

    private void initAppsflyer(Application application) {
        Alog.i(TAG, "->initAppsflyer on " + TAG);
        // Only open-attribution data and attribution failures are logged; the other callbacks drop
        // their data.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            public void onConversionDataFail(String errorMessage) {
            }

            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Alog.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            public void onInstallConversionDataLoaded(Map<String, String> map) {

            }

            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Alog.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        String myAppKey = ChData.getAppIdAppsflyer();

        // The listener is registered with the app key from ChData, and then tracking starts on the
        // Application object.
        AppsFlyerLib.getInstance().init(myAppKey, conversionListener, YGSDKContext.getApplicationContext());
        AppsFlyerLib.getInstance().start(application);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    private void getAdvertisingIdClient() {
        Alog.i(TAG, "->getAdvertisingIdClient on " + TAG);

        final String idAds = PrefUtils.getString(Constants.PREF_ADS_ID_GG);
        Alog.d(TAG, "idAds: " + idAds);

        final String androidId = Utils.getAndroidId(YGSDKContext.getApplicationContext());
        Alog.d(TAG, "androidId: " + androidId);

        // The lookup runs only when nothing is cached or the cached value is the Android ID. For
        // example, if an earlier run fell back to the Android ID, the next launch tries again for
        // the real advertising ID.
        if (TextUtils.isEmpty(idAds) || idAds.equals(androidId)) {
            // GET ADS_ID
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Starts as the Android ID, so a failed lookup still leaves an identifier to
                    // store.
                    String adsId = androidId;

                    try {
                        // This call blocks, which is why it runs on a separate thread instead of
                        // the startup thread.
                        adsId = AdvertisingIdClient.getAdvertisingIdInfo(YGSDKContext.getApplicationContext()).getId();
                        Alog.i(TAG, "idAds: " + adsId);
                    } catch (Exception e) {
                        Alog.e(TAG, "->getAdvertisingIdClient:" + e.getMessage());
                        Alog.i(TAG, "androidId: " + androidId);
                    }

                    // adsId is null only if the lookup returned null, or it threw while the
                    // Android ID was also null. A stored UUID matches neither the empty check nor
                    // the Android ID, so later launches keep it and never retry.
                    if (adsId != null) {
                        PrefUtils.putString(Constants.PREF_ADS_ID_GG, adsId);
                    } else {
                        String uuid = Utils.getUUID();
                        Alog.d(TAG, "idAds = null, androidId=null, uuid: " + uuid);
                        PrefUtils.putString(Constants.PREF_ADS_ID_GG, uuid);
                    }
                }
            }).start();
        }
    }


}
