/*
 * Defines the MVP contract for the login screen. The view toggles a loading indicator, receives
 * login responses with user info and results, stores updated login results and closes itself. The
 * presenter starts guest, automatic, Google, Facebook and LINE logins, and LINE has a second step
 * that takes the returned Intent.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;
import com.obvator.glolib.sdk.login.model.Result;
import com.obvator.glolib.sdk.login.model.UseSDKInfo;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;

public interface BaseLoginContract {

    interface IView extends BaseView{

        void showLoading(boolean isShow);

        void onResponseLogin(YGSDKLoginResult result, UseSDKInfo useSDKInfo);

        void result(Result result);

        void updateLoginResultInfo(YGSDKLoginResult loginResultInfo);

        void finishView();

    }

    interface Presenter extends BasePresenter<IView> {
        void LoginGuest(String did, String trans_data);

        /**
         * Takes a previously stored login result instead of fresh credentials.
         */
        void AutoLogin(YGSDKLoginResult loginResultInfo);

        void loginGoogle(GoogleSignInAccount account, String trans_data);

        void loginFacebook(CallbackManager callbackManager, String trans_data);

        void loginLINE(String trans_data);

        void loginLINEResult(Intent pData);
    }
}
