package com.obvator.androidsupport;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obvator.androidsupport.notification.NotificationConnector;

/**
 * The channel's part of the game activity. SupportActivity creates the subclass named by the
 * meta-data "channelclassname" (SDKWork_&lt;name&gt;) and hands every Unity call and lifecycle
 * step to it; what a channel does not override does nothing.
 */
public class SDKWorkBase {
    private static final String TAG = "SDKWorkBase";

    public SDKWorkBase() {
    }

    //region 生命周期
    public void init(Activity activity, String gameID) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
    //endregion

    //region 登录
    public void showLoginView(Activity activity) {
    }

    public void login(Activity activity, String jsonStr) {
    }

    public void changeAccount(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public boolean hasLogout() {
        return false;
    }

    public boolean hasChangeAccount() {
        return false;
    }

    public void OnLoginCallBack(Activity activity, String channel, String jsonResult) {
    }

    public void onLoginCancelCallBack(Activity activity) {
    }

    public String requestAccountId() {
        return "";
    }

    public void submitUserInfoData(Activity activity, String jsonStr, boolean isCreateRole) {
    }
    //endregion

    //region 退出
    public void onBackPressed() {
    }

    public void showExitView(Activity activity) {
    }

    public void exit(Activity activity) {
    }
    //endregion

    //region 支付
    public void pay(Activity activity, String orderInfoJson, String roleInfoJson) {
    }

    public void payVerify(Activity activity) {
    }
    //endregion

    //region 其他功能
    public void advanceFeatures(Activity activity, String jsonStr) {
    }

    public String advanceFeaturesRet(Activity activity, String jsonStr) {
        return "";
    }

    public void openWebPage(Activity activity, String jsonStr) {
    }
    //endregion

    //region 统计
    public void initStatisticsSDK(Activity activity) {
    }

    public String GetStatisticsSDKID(Activity activity) {
        return "";
    }

    public void LoginStatisticsSDK(String accountName) {
    }

    public void RegisterStatisticsSDK(String accountName) {
    }

    public void PostInfoStatisticsLogin(String jsonStr) {
    }

    public void PostInfoStatisticsRegister(String jsonStr) {
    }

    public String getTdid(Activity activity) {
        return "";
    }
    //endregion

    //region 分享
    public boolean shareCheckCondition(Activity activity, String shareType) {
        return false;
    }

    public boolean shareSetup(Activity activity, String config) {
        return false;
    }

    public void shareShowAlert(Activity activity, String title, String message) {
    }

    public boolean shareSendPhoto(Activity activity, String jsonStr) {
        return false;
    }

    public boolean shareSendWebpage(Activity activity, String jsonStr) {
        return false;
    }

    public boolean shareSendVideo(Activity activity, String jsonStr) {
        return false;
    }

    public boolean shareSendMusic(Activity activity, String jsonStr) {
        return false;
    }
    //endregion

    /**
     * Reports the push id for {"userID","sessionID","server","tags"}; the result reaches the game
     * as PushSdkBackMsg. False when the json cannot be read.
     */
    public boolean ReportNotification(Activity activity, String json) {
        try {
            return NotificationConnector.ReportNotificationID(activity, json);
        } catch (Exception e) {
            Log.e(TAG, "ReportNotification", e);
            return false;
        }
    }
}
