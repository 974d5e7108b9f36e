/*
 * Starts login and role reporting through YGSDK and converts login, switch-account and logout
 * outcomes into calls on listeners held by YcEasyUser. On login or switch success the new UserInfo
 * is stored in YcEasyUser first, and the listener then gets the stored value. SdkAdapter's
 * callbacks are the shown callers of the login and switch methods. setGameRoleInfo submits role
 * data only while a user is stored, such as after a successful login or switch.
 */
package com.zenrivex.apiadapter.aa11;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.IUserAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.UserInfo;
import com.zenrivex.ex.ExUtils;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.login.model.UserGameInfo;

public class UserAdapter implements IUserAdapter {
    private static final String TAG = "channel.agl";
    private static UserAdapter userAdapter = null;
    public static UserAdapter getInstance() {
        if(userAdapter ==null){
            userAdapter = new UserAdapter();
        }
        return userAdapter;
    }
    /**
     * Cleared by logoutSuccessed. It is separate from the user held by YcEasyUser, which login and
     * switch update.
     */
    public UserInfo userInfo = null;

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "SignIn: ");

        try {
            // An exception thrown by YGSDK.login goes to loginFailed(Throwable); the login
            // callback registered in SdkAdapter.init calls loginSuccessed, loginFailed or
            // loginCanceled.
            YGSDK.getInstance().login(activity);
        } catch (Exception e) {
            loginFailed(e);
        }
    }

    @Override
    public void loginExtension(Activity activity, int extendType) {
        Log.d(TAG, "loginExtension");

    }

    @Override
    public void logout(Activity activity) {
        // Only logs; YGSDK is not asked to log out and no logout listener is called here.
        Log.d(TAG, "logout: ");
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo: ");
        // Role data is dropped when YcEasyUser holds no user, for example before the first
        // successful login.
        if (YcEasyUser.getInstance().getUserInfo() != null) {

            // Constructor argument order is role id, role name, server id, enter id, server name,
            // level; the extension is attached separately below.
            UserGameInfo userGameInfo = new UserGameInfo(gameRoleInfo.getGameRoleID(),
                    gameRoleInfo.getGameRoleName(),
                    gameRoleInfo.getServerID(),
                    gameRoleInfo.getGameRoleEnterId(),
                    gameRoleInfo.getServerName(),gameRoleInfo.getGameRoleLevel());
            userGameInfo.setExtensionData(gameRoleInfo.getExtension());
            YGSDK.getInstance().submitUserGameInfo(activity, userGameInfo);
        }
    }

    public void loginSuccessed(UserInfo userInfo) {
        Log.d(TAG, "login SignIn successed");
        // Stored first, so the listener receives the instance from YcEasyUser.getUserInfo rather
        // than the argument.
        YcEasyUser.getInstance().setUserInfo(userInfo);

        if (YcEasyUser.getInstance().getLoginListener() != null) {
            YcEasyUser.getInstance().getLoginListener().onSuccess(YcEasyUser.getInstance().getUserInfo());
        }
    }
    public void loginCanceled() {
        Log.d(TAG, "login SignIn canceled");

        if (YcEasyUser.getInstance().getLoginListener() != null) {
            YcEasyUser.getInstance().getLoginListener().onCancel();
        }
    }

    public void loginFailed(String content) {
        Log.e(TAG, "login SignIn failed content==" + content);
        if (YcEasyUser.getInstance().getLoginListener() != null) {
            YcEasyUser.getInstance().getLoginListener().onFailed(content == null ? "" : content);
        }
    }
    public void switchFailed(Throwable throwable) {
        Log.e(TAG, "switch SignIn failed");
        ExUtils.printThrowableInfo(throwable);
        if (YcEasyUser.getInstance().getSwitchAccountListener() != null) {
            // Passes the exception message, which may be null, unlike switchFailed(String), which
            // maps null to an empty string.
            YcEasyUser.getInstance().getSwitchAccountListener().onFailed(throwable.getMessage());
        }
    }

    public void switchSuccessed(UserInfo userInfo) {
        Log.d(TAG, "switch SignIn successed");
        YcEasyUser.getInstance().setUserInfo(userInfo);

        if (YcEasyUser.getInstance().getSwitchAccountListener() != null) {
            YcEasyUser.getInstance().getSwitchAccountListener().onSuccess(YcEasyUser.getInstance().getUserInfo());
        }
    }
    public void switchCanceled() {
        Log.d(TAG, "switch SignIn canceled");

        if (YcEasyUser.getInstance().getSwitchAccountListener() != null) {
            YcEasyUser.getInstance().getSwitchAccountListener().onCancel();
        }
    }

    public void switchFailed(String content) {
        Log.e(TAG, "switch SignIn failed content==" + content);
        if (YcEasyUser.getInstance().getSwitchAccountListener() != null) {
            YcEasyUser.getInstance().getSwitchAccountListener().onFailed(content == null ? "" : content);
        }
    }


    public void loginFailed(Throwable throwable) {
        Log.e(TAG, "login SignIn failed");
        ExUtils.printThrowableInfo(throwable);
        if (YcEasyUser.getInstance().getLoginListener() != null) {
            // Reports only the message with no code, since the login listener's onFailed takes a
            // single string here.
            YcEasyUser.getInstance().getLoginListener().onFailed(throwable.getMessage());
        }
    }

    public void logoutFailed(int code, String content) {
        Log.e(TAG, "logout failed content==" + content);
        if (YcEasyUser.getInstance().getLogoutListener() != null) {
            YcEasyUser.getInstance().getLogoutListener().onFailed(code, content == null ? "" : content);
        }
    }

    public void logoutFailed(Throwable throwable) {
        Log.e(TAG, "logout failed");
        ExUtils.printThrowableInfo(throwable);
        if (YcEasyUser.getInstance().getLogoutListener() != null) {
            // Throwable failures use code 1003 with the exception message.
            YcEasyUser.getInstance().getLogoutListener().onFailed(1003, throwable.getMessage());
        }
    }

    public void logoutSuccessed() {
        Log.d(TAG, "logout successed");
        // Clears only this adapter's userInfo field; the user stored in YcEasyUser stays set.
        userInfo = null;
        if (YcEasyUser.getInstance().getLogoutListener() != null) {
            YcEasyUser.getInstance().getLogoutListener().onSuccess();
        }
    }
}
