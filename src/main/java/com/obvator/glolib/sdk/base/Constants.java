/*
 * Shared string and number constants for the SDK: query-string fragments and page paths for
 * building web URLs, intent extra keys, preference keys, activity request codes, and the step,
 * channel and view labels. The annotation types group related strings so a String parameter can be
 * tagged with the set it should take, as YGSDKStatus does for its step and channel. The URL_
 * fragments are meant to be joined in order after a HOST_ path, starting with URL_TIMESTAMP.
 */
package com.obvator.glolib.sdk.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    /**
     * Only this fragment lacks a leading "&", so it must come first, straight after a HOST_ path
     * ending in "?". Example: "/login.html?" + "tmstamp_standard=" + ts + "&channeltype=" + type
     * gives one well-formed query string.
     */
    public static final String URL_TIMESTAMP = "tmstamp_standard=";
    public static final String URL_CHANNELTYPE = "&channeltype=";
    public static final String URL_VERSIONCODE = "&vcode=";
    public static final String URL_VERSIONNAME = "&vname=";
    public static final String URL_LANGUAGE = "&language=";
    public static final String URL_GAMEINFO = "&gameinfo=";
    public static final String URL_OPENID = "&openid=";
    public static final String URL_ACCESSTOKEN = "&access_token=";
    public static final String URL_DID = "&did=";

    /**
     * Each path ends in "?" so URL_TIMESTAMP can be appended directly; prefixing a HOST_ path with
     * a base address is left to the caller.
     */
    public static final String HOST_USERCENTER = "/usercenter.html?";
    public static final String HOST_CUSTOMER = "/transfer.html?";
    public static final String HOST_LOGIN = "/login.html?";

    public static final String BUNDLE_EXTRA_DATA = "BUNDLE_EXTRA_DATA";
    public static final String BUNDLE_EXTRA_DATA_2 = "BUNDLE_EXTRA_DATA_2";

    public static final String NAME_YGSDK_CRASH = "ObvaTorLogCrash.txt";
    /**
     * Enum with a single value, BINDINGLOGINCONNECTACCOUNT.
     */
    public static enum typeStyle {
        BINDINGLOGINCONNECTACCOUNT
    }

    /**
     * ******** 渠道标识 ********
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {

        /**
         * With SOURCE retention these are plain String constants in an annotation body; nothing
         * checks at runtime that a tagged parameter holds one of them.
         */
        String Guest = "guest";
        String Facebook = "facebook";
        String Google = "google";
        String Huawei = "huawei";
        String None = "none";
    }

    /**
     * Holds the same string as Channel.Google.
     */
    public static final String GOOGLE_PAY = "google";

    /**
     * Request codes must differ from each other so that activity results for Google and Line
     * sign-in can be told apart.
     */
    public static final int RC_SIGN_IN_GOOGLE = 2019;
    /**
     * ******** Line 登录 ********
     */
    public static final int RC_SIGN_IN_LINE = 2020;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebStep {
        /**
         * Step labels for web page events, passed as YGSDKStatus.step.
         */
        String ON_PAGE_FINISHED = "on_page_finished", ON_PAGE_STARTED = "on_page_started", WEBVIEW_ERROR = "webview_error";
    }
    
    /**
     * ******** SDK支付结果状态 ********
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStep {

        /**
         * Payment step labels in start and end pairs; note that the PAYAUTH values read "authpay",
         * not "payauth".
         */
        String END_3PAY = "end_3pay", START_3PAY = "start_3pay",
                END_PAYAUTH = "end_authpay", START_PAYAUTH = "start_authpay";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStep {

        /**
         * Login step labels; apart from START_OPEN_WEBVIEW, each START value has a matching END
         * value.
         */
        String START_OPEN_WEBVIEW = "start_open_webview";
        String START_GETACCESSTOKEN = "start_getaccesstoken", END_GETACCESSTOKEN = "end_getaccesstoken";
        String START_3LOGIN = "start_3login", END_3LOGIN = "end_3login";
        String START_CREATE_VIEW = "start_create_view", END_CREATE_VIEW = "end_create_view";
    }

    /*** ******** 界面 ********* */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTpye {

        /**
         * View identifiers are lower-case forms of their constant names.
         */
        String LoginView = "loginview", SwitchView = "switchview", UserCenterView = "usercenterview", PayView = "payview", CustomerView = "customerview", YGSDKWebView = "ygsdkwebview";
    }

    /**
     * Keys are matched by their string value, so every PREF_ key must keep a distinct string.
     */
    public static final String PREF_LOGIN_RESULT = "PREF_LOGIN_RESULT";

    /**** Google Play  ****/

    public static final String URL_GOOGLE_PLAY = "market://details?id=";

    /**
     * Currency code used for payments, the ISO code for US dollars.
     */
    public static final String PAY_CURRENCY = "USD";


    public static final String PREF_USER_GAME_INFO = "PREF_USER_GAME_INFO";

    public static final String PREF_SDK_INFO = "PREF_SDK_INFO";

    public static final String PREF_WEBVIEW_INFO = "PREF_WEBVIEW_INFO";

    public static final String PREF_PRODUCTID = "PREF_PRODUCTID";

    public static final String PREF_LOGIN_LOGOUT = "PREF_LOGIN_LOGOUT";

    public static final String PREF_ADS_ID_GG = "PREF_ADS_ID_GG";

    public static final String PREF_RESPONSE_INIT_DATA = "PREF_RESPONSE_INIT_DATA";

    public static final String PREF_IAP_TOKEN_ERROR = "PREF_IAP_TOKEN_ERROR";

    public static final String PREF_GAME_INFO = "PREF_GAME_INFO";

    public static final String PREF_GAME_USERINFO = "PREF_GAME_USERINFO";

}
