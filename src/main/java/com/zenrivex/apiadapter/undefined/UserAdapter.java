/*
 * Handles account calls. login, loginExtension and setGameRoleInfo only log, while logout
 * completes at once by reporting success. Outcomes go to the login and logout listeners held by
 * YcEasyUser, and each notifier checks that a listener is registered before calling it. A
 * successful login stores the user in YcEasyUser before notifying, and the listener receives the
 * user through that store.
 */
package com.zenrivex.apiadapter.undefined;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.IUserAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.ex.ExUtils;

public class UserAdapter implements IUserAdapter {

    private static final String TAG = "channel.undefined";

    private static UserAdapter userAdapter = null;
    private UserInfo userInfo;

    /**
     * 单例
     */
    public static UserAdapter getInstance() {

        if (userAdapter == null) {
            userAdapter = new UserAdapter();
        }
        return userAdapter;
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG,"login: ");
    }

    @Override
    public void loginExtension(Activity activity,int eventCode) {
        Log.d(TAG,"loginExtension");
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG,"logout: ");
        // Any exception thrown while reporting success, including one thrown by the listener's
        // onSuccess, becomes a logout failure with code 1003 through the Throwable overload.
        try{
            logoutSuccessed();
        }catch (Exception e){
            logoutFailed(e);
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(TAG,"setGameRoleInfo: ");
    }

    public void loginSuccessed(UserInfo userInfo) {

        Log.d(TAG, "login successed");

        // The user is stored first, so the listener receives it back through getUserInfo rather
        // than from the argument.
        YcEasyUser.getInstance().setUserInfo(userInfo);

        if (YcEasyUser.getInstance().getLoginListener() != null) {
            YcEasyUser.getInstance().getLoginListener().onSuccess(YcEasyUser.getInstance().getUserInfo());
        }
    }

    /**
     * The msg argument is only accepted; onCancel takes no arguments, so the message is not passed
     * on.
     */
    public void loginCanceled(String msg) {
        Log.d(TAG, "login canceled");
        if (YcEasyUser.getInstance().getLoginListener() != null) {
            YcEasyUser.getInstance().getLoginListener().onCancel();
        }
    }

    public void loginFailed(String errContent) {

        Log.e(TAG, "login failed content=="+errContent);

        if (YcEasyUser.getInstance().getLoginListener() != null) {
            // A null content is sent as an empty string, so this overload never hands the listener
            // null.
            YcEasyUser.getInstance().getLoginListener().onFailed(errContent == null ? "" : errContent);
        }
    }

    public void loginFailed(Throwable e) {

        Log.e(TAG, "login failed");
        ExUtils.printThrowableInfo(e);
        if (YcEasyUser.getInstance().getLoginListener() != null) {
            // Unlike the string overload, the message here may be null.
            YcEasyUser.getInstance().getLoginListener().onFailed(e.getMessage());
        }
    }

    public void logoutFailed(int errCode, String errContent) {

        Log.e(TAG, "logout failed content=="+errContent);
        if (YcEasyUser.getInstance().getLogoutListener() != null) {
            YcEasyUser.getInstance().getLogoutListener().onFailed(errCode, errContent == null ? "" : errContent);
        }
    }

    public void logoutFailed(Throwable e) {

        Log.e(TAG, "logout failed");
        ExUtils.printThrowableInfo(e);
        if (YcEasyUser.getInstance().getLogoutListener() != null) {
            YcEasyUser.getInstance().getLogoutListener().onFailed(1003, e.getMessage());
        }
    }

    public void logoutSuccessed() {

        Log.d(TAG, "logout successed");
        // Clears only this adapter's field; this method does not touch the user stored in
        // YcEasyUser.
        userInfo = null;
        if (YcEasyUser.getInstance().getLogoutListener() != null) {
            YcEasyUser.getInstance().getLogoutListener().onSuccess();
        }
    }
}
