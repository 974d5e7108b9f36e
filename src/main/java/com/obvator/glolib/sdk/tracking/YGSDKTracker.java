/*
 * Sends analytics events to Firebase Analytics and AppsFlyer from background threads, and builds a
 * purchase event for each service. The two purchase builders fill a HashMap with item, price,
 * currency and order fields. When the YGSDK instance has game role info, they also add role and
 * server fields, then hand the map to the matching send method. Each send method starts a new
 * thread that adds user identifiers to that same map and then logs the event. Errors are only
 * logged or printed, so callers get no result back.
 */
package com.obvator.glolib.sdk.tracking;

import android.os.Bundle;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.YGSDKContext;
import com.obvator.glolib.sdk.utils.Alog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YGSDKTracker {

    private static final String TAG = "YGSDKTracker";

    /**
     * Adds "uid" to the caller's map on the worker thread, so the map must be modifiable and must
     * not be changed by the caller afterwards. On an unmodifiable map the put fails, is logged,
     * and the event still goes out without uid.
     */
    public static void sendFirebaseEvent(String action, Map<String, Object> params) {
        Alog.i(TAG, "->sendFirebaseEvent action:" + action);

        new Thread(new Runnable() {
            @Override public void run() {

                try {
                    // uid is an empty string when getPraInfo() returns null, so the key is always
                    // present once this put succeeds.
                    params.put("uid",
                                  YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid());
                } catch (Exception ex) {
                    Alog.i(TAG, "->sendFirebaseEvent action 1: ex=" + ex.getMessage());
                }

                try {
                    Bundle arg = new Bundle();

                    // A Bundle holds only typed values. Float and Integer entries keep their type,
                    // null values are dropped with a log line, and everything else becomes its
                    // toString. For example, the purchase "items" List reaches Firebase as one
                    // string built by List.toString.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (entry.getValue() == null) {
                            Alog.i(TAG, "sendFirebaseEvent action key:" + entry.getKey() + " is null");
                        } else if (entry.getValue() instanceof Float) {
                            arg.putFloat(entry.getKey(), (Float) entry.getValue());
                        } else if (entry.getValue() instanceof Integer) {
                            arg.putInt(entry.getKey(), (Integer) entry.getValue());
                        } else {
                            arg.putString(entry.getKey(), entry.getValue().toString());
                        }
                    }

                    // Any exception in the conversion loop or in this call drops the whole event,
                    // and it is only logged.
                    FirebaseAnalytics.getInstance(YGSDKContext.getApplicationContext()).logEvent(action, arg);
                } catch (Exception ex) {
                    Alog.i(TAG, "->sendFirebaseEvent action 2: ex=" + ex.getMessage());
                }
            }
        }).start();
    }

    final public static String ACTION_REGISTRATION   = "af_complete_registration";
    final public static String ACTION_LOGIN          = "af_login";
    final public static String ACTION_CREATE_ROLE    = "af_create_role";
    /**
     * Event name sent by sedPurchaseAppsflyer.
     */
    final public static String ACTION_PURCHASE       = "af_purchase";
    final public static String kFIREvent_CompleteRegistration = "fire_complete_registration";
    /**
     * Event name sent by sedPurchaseFirebase.
     */
    final public static String kFIREvent_ACTION_PURCHASE = "purchase";

    /**
     * A null itemId sends nothing. The float price is boxed to Float, so sendFirebaseEvent stores
     * it with putFloat. purchaseType is sent twice, as the item's item_brand and as
     * purchaseOrderType.
     */
    public static void sedPurchaseFirebase(String itemId, String orderId, String currencyType, float price, String purchaseType) {
        if (itemId == null) return;

        Alog.d(TAG, "商品ID：" + itemId);
        Alog.d(TAG, "货币类型：" + currencyType);
        Alog.d(TAG, "货币钱数：" + price);

        Map params = new HashMap();

        List items = new ArrayList();
        Map item = new HashMap();
        item.put("item_id", itemId);
        item.put("item_brand", purchaseType);
        item.put("price", price);
        items.add(item);
        params.put("items", items);

        params.put("price", price);
        params.put("item_id", itemId);
        params.put("currency", currencyType);
        params.put("purchaseOrderType", purchaseType);
        params.put("purchaseOrderId", orderId);

        // Role and server keys are added only when user game info has been set; otherwise the
        // event carries none of them.
        if (YGSDK.getInstance().getUserGameInfo() != null) {
            params.put("gameRoleID", YGSDK.getInstance().getUserGameInfo().getGameRoleID());
            params.put("serverID", YGSDK.getInstance().getUserGameInfo().getServerID());
            params.put("gameRoleLevel", YGSDK.getInstance().getUserGameInfo().getGameRoleLevel());
            params.put("gameRoleEnterId", YGSDK.getInstance().getUserGameInfo().getGameRoleEnterId());
        }

        YGSDKTracker.sendFirebaseEvent(kFIREvent_ACTION_PURCHASE, params);
    }

    /**
     * Same threading and map-mutation rules as sendFirebaseEvent, but the map goes to AppsFlyer
     * unconverted, so values keep their Java types.
     */
    public static void sendAppsflyerEvent(String action,  Map<String, Object> params) {
        Alog.i(TAG, "->sendAppsflyerEvent action:" + action);

        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    // Both puts share one try, so a failure while adding uid also skips sdk_did;
                    // the event is still logged with whatever the map holds.
                    params.put("uid",
                                  YGSDK.getInstance().getPraInfo() == null ? "" : YGSDK.getInstance().getPraInfo().getUid());

                    params.put("sdk_did", YGSDK.getInstance().getSDKDid());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    AppsFlyerLib.getInstance().logEvent(YGSDKContext.getApplicationContext(), action, params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A null itemId sends nothing. Revenue, content id and currency use the AppsFlyer
     * parameter-name constants instead of plain keys.
     */
    public static void sedPurchaseAppsflyer(String itemId, String orderId, String currencyType, float price) {
        if (itemId == null) return;

        Alog.d(TAG, "商品ID：" + itemId);
        Alog.d(TAG, "货币类型：" + currencyType);
        Alog.d(TAG, "货币钱数：" + price);

        // The currency code is set on the shared AppsFlyerLib instance before the event is logged.
        AppsFlyerLib.getInstance().setCurrencyCode(currencyType);

        Map params = new HashMap();
        params.put(AFInAppEventParameterName.REVENUE, price);
        params.put(AFInAppEventParameterName.CONTENT_ID, itemId);
        params.put(AFInAppEventParameterName.CURRENCY, currencyType);

        // The order type is fixed here, whereas the Firebase builder takes it as a parameter.
        params.put("purchaseOrderType", "google");
        params.put("purchaseOrderId", orderId);

        // sendAppsflyerEvent writes sdk_did again from the same source on its worker thread, and
        // the later write replaces this one.
        params.put("sdk_did", YGSDK.getInstance().getSDKDid());

        if (YGSDK.getInstance().getUserGameInfo() != null) {
            params.put("gameRoleID", YGSDK.getInstance().getUserGameInfo().getGameRoleID());
            params.put("serverID", YGSDK.getInstance().getUserGameInfo().getServerID());
            params.put("gameRoleLevel", YGSDK.getInstance().getUserGameInfo().getGameRoleLevel());
            params.put("gameRoleEnterId", YGSDK.getInstance().getUserGameInfo().getGameRoleEnterId());
        }

        YGSDKTracker.sendAppsflyerEvent(ACTION_PURCHASE, params);
    }
}
