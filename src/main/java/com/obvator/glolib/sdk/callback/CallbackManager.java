/*
 * Static registry that holds the SDK's callbacks, one slot per kind. Each kind has its own map,
 * and the map is only ever used under one fixed id, so at most one callback of each kind is
 * registered. A set call replaces the earlier callback, and a get call returns null if nothing was
 * set. clearCallback empties only the login and logout slots. All other callbacks stay registered
 * until they are replaced.
 */
package com.obvator.glolib.sdk.callback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    /** 定义ID */
    private static final int ID_CALLBACK_LOGINCENTER = 1;
    /**
     * Each id is the only key ever used with its matching map; the values need not be unique
     * across maps, but they are.
     */
    private static final int ID_CALLBACK_PAYMENT = 2;
    private static final int ID_CALLBACK_LOGOUT = 3;
    private static final int ID_CALLBACK_PERSONCENTER = 4;
    private static final int ID_CALLBACK_SWITCHLOGIN = 5;
    private static final int ID_CALLBACK_EXIT = 6;
    private static final int ID_CALLBACK_LOG = 7;
    private static final int ID_LISTENER_STATUS = 8;

    /**
     * The maps are plain HashMaps, so a null callback can be stored; the matching getter then
     * returns null, as it does when nothing was set.
     */
    private static Map<Integer,LoginCenterCallback> staticLoginCallback = new HashMap<>();
    private static Map<Integer,UserCenterCallback> staticUserCenterCallback = new HashMap<>();
    private static Map<Integer,SwitchLoginCallback> staticSwitchLoginCallback = new HashMap<>();
    private static Map<Integer,LogoutCallback> staticLogoutCallback = new HashMap<>();
    private static Map<Integer,ExitCallback> staticExitCallback = new HashMap<>();
    private static Map<Integer,LOGCallback> staticLOGCallback = new HashMap<>();
    private static Map<Integer,PaymentCallback> staticPayCallback = new HashMap<>();
    private static Map<Integer, StatusListener> staticStatusListener = new HashMap<>();


    /**
     * Replaces any switch-login callback registered earlier; only the latest one is kept.
     */
    public static void setSwitchLoginCallback(SwitchLoginCallback callback) {
        staticSwitchLoginCallback.put(ID_CALLBACK_SWITCHLOGIN,callback);
    }
    
    public static SwitchLoginCallback getSwitchLoginCallback() {
        return staticSwitchLoginCallback.get(ID_CALLBACK_SWITCHLOGIN);
    }
    
    public static void setLoginCallback(LoginCenterCallback callback) {
        staticLoginCallback.put(ID_CALLBACK_LOGINCENTER,callback);
    }
    
    public static LoginCenterCallback getLoginCallback() {
        return staticLoginCallback.get(ID_CALLBACK_LOGINCENTER);
    }
    
    
    public static void setUserCenterCallback(UserCenterCallback callback) {
        staticUserCenterCallback.put(ID_CALLBACK_PERSONCENTER,callback);
    }

    public static UserCenterCallback getUserCenterCallback() {
        return staticUserCenterCallback.get(ID_CALLBACK_PERSONCENTER);
    }

    public static void setPaymentCallback(PaymentCallback callback) {
        staticPayCallback.put(ID_CALLBACK_PAYMENT,  callback);
    }

    public static PaymentCallback getPaymentCallback() {
        return staticPayCallback.get(ID_CALLBACK_PAYMENT);
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        staticLogoutCallback.put(ID_CALLBACK_LOGOUT, callback);
    }

    public static LogoutCallback getLogoutCallback() {
        return staticLogoutCallback.get(ID_CALLBACK_LOGOUT);
    }
    
    public static void setExitCallback(ExitCallback callback) {
        staticExitCallback.put(ID_CALLBACK_EXIT,callback);
    }
    
    public static ExitCallback getExitCallback() {
        return staticExitCallback.get(ID_CALLBACK_EXIT);
    }

    public static LOGCallback getStaticLOGCallback() {
        return staticLOGCallback.get(ID_CALLBACK_LOG);
    }

    /**
     * The parameter has the same name as the field, so the field is reached through the class
     * name.
     */
    public static void setStaticLOGCallback(LOGCallback staticLOGCallback) {
        CallbackManager.staticLOGCallback.put(ID_CALLBACK_LOG,staticLOGCallback);
    }

    /**
     * The listener receives YGSDKStatus events built from the step labels in Constants.
     */
    public static void setStatusListener(StatusListener statusListener) {
        staticStatusListener.put(ID_LISTENER_STATUS,statusListener);
    }

    public static StatusListener getStatusListener() {
        return staticStatusListener.get(ID_LISTENER_STATUS);
    }

    
    /**
     * Empties only the login and logout maps. Switch-login, user-center, payment, exit, log and
     * status callbacks keep their last value.
     */
    public static void clearCallback() {

        // Both fields are set when the class loads and are not reassigned here, so these checks
        // pass whenever the method runs.
        if (staticLoginCallback != null) {
            staticLoginCallback.clear();
        }

        if (staticLogoutCallback != null) {
            staticLogoutCallback.clear();
        }
    }
    
    
}
