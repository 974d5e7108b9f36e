/*
 * Abstract webview-based login screen that acts as the view side of BaseLoginContract.
 * onViewCreated creates a Facebook CallbackManager and attaches a new BaseLoginPresenter;
 * subclasses then call loginGU, loginGG, loginFb or loginLine, which hide the webview, record
 * PREF_LOGIN_LOGOUT and hand off to the presenter or to BaseGoogleLogin. The latest login result
 * is saved and read as an object under PREF_LOGIN_RESULT, and the no-argument AutoLogin reuses it.
 * onDestroy detaches the presenter and tears down the webview.
 */
package com.obvator.glolib.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.login.model.AutoLoginRequest;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.login.presenter.BaseGoogleLogin;
import com.obvator.glolib.sdk.login.presenter.BaseLoginContract;
import com.obvator.glolib.sdk.login.presenter.BaseLoginPresenter;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;

public abstract class BaseLogin extends BaseWebview implements BaseLoginContract.IView {

    public static final String TAG = BaseLogin.class.getSimpleName();

    /**
     * Available to subclasses; the login methods take their own trans_data argument instead.
     */
    protected String trans_data;
    /**
     * Stays null if creation fails in onViewCreated, in which case onActivityResult only logs.
     */
    private CallbackManager callbackManager;
    /**
     * Set in onViewCreated; every login and AutoLogin call needs that to have run first.
     */
    private BaseLoginContract.Presenter presenter;

    protected BaseLogin(Activity activity){
        super(activity);
    }

    /**
     * Reads the object that updateLoginResultInfo last stored under the same key.
     */
    public YGSDKLoginResult getLoginResult(){
        return PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
    }

    @Override
    protected void onViewCreated() {
        Alog.i(TAG, "->onViewCreated");
        try {
            // loginFb passes this manager to the presenter, and onActivityResult feeds Facebook
            // results back into it.
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception  e) {
            e.printStackTrace();
            Alog.e(TAG, "->onActivityCreated CallbackManager.Factory.create() error:"+e.getMessage());
        }
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Runs after the webview setup, so the presenter exists before any subclass login call.
        createPresenter();
    }

    private  void createPresenter(){

        presenter = new BaseLoginPresenter();
        presenter.attachView(this);
    }

    @Override
    public void updateLoginResultInfo(YGSDKLoginResult loginResultInfo){
       PrefUtils.putObject("PREF_LOGIN_RESULT", loginResultInfo);
    }

    public interface NoticeShowListener{
        void onEnd();
    }

    @Override
    public void finishView() {
        super.finishView();
    }

    @Override
    protected void onDestroy() {
        Alog.d(TAG, "->onDestroy");
        // Null if onViewCreated never ran.
        if(null != presenter){
            presenter.detachView();
        }
        if( webView != null ) {
            Alog.d(TAG, "onDestroy: removeView webView");
            webView.stopLoading();
            // The WebView is removed from its parent before destroy, because Android expects a
            // WebView to be out of the view hierarchy when destroy is called.
            ViewParent parent = webView.getParent();
            if(parent != null){
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            // Cleared so later null checks skip the destroyed instance.
            webView = null;
        }
        super.onDestroy();
    }

    public void onBackPressed(){
        Alog.i(TAG, "click back");
        // Back handling is delegated to the page's onclick_back JavaScript function.
        webView.loadUrl( "javascript:onclick_back()");
    }

    @Override
    protected void onJavaScriptInteract( String parameters, String callback ){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        onChangeConfig( newConfig);
    }

    /**
     * Portrait pans the window for the soft keyboard and landscape resizes it; any other
     * orientation leaves the mode unchanged.
     */
    private void onChangeConfig(Configuration newConfig){
        if( activity != null ){
            Alog.d(TAG, "onChangeConfig: newConfig.orientation="+newConfig.orientation);
            if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
                activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            else if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
                activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    public void showLoading(boolean isShow){
        if( isShow ){
            progressLoading.setVisibility( View.VISIBLE );
        }
        else{
            progressLoading.setVisibility( View.GONE );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onActivityResult requestCode="+requestCode+" resultCode="+resultCode);
        // Only the Facebook callback manager receives activity results here.
        if( callbackManager != null ){
            callbackManager.onActivityResult( requestCode, resultCode, data);
        }
        else{
            Alog.e(TAG, "->onActivityResult callbackManager=null");
        }
    }

    protected void AutoLogin(){
        // The stored result is dereferenced in the overload, so one must have been saved earlier.
        AutoLogin(getLoginResult());
    }

    protected void AutoLogin(YGSDKLoginResult loginResultInfo){
        Alog.i(TAG, "->AutoLogin");
        AutoLoginRequest checkReq = new AutoLoginRequest(loginResultInfo.getOpenid(), loginResultInfo.getAccess_token());
        presenter.AutoLogin(loginResultInfo);
    }

    protected  void onReceivedError(int errorCode, String description, final String failingUrl) {
        // Not cancelable, so the user must pick: cancel closes the view, and try again reloads the
        // URL that failed.
        YGSDKDialog.showDialog(context,
                context.getString(R.string.ygsdk_error_generic),
                context.getString(R.string.ygsdk_cancel),
                context.getString(R.string.ygsdk_try_again),
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        finishView();
                    }
                },
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        webView.loadUrl(failingUrl);
                    }
                }).setCancelable(false);
    }

    //region------------------------- region Login handle ------------------------------
    protected void loginGU( String trans_data ){
        Alog.i(TAG, "->loginGU");
        hideWebView();
        // Guest login always records true, whereas the other channels record the caller's isLogin.
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", true);
        presenter.LoginGuest(device_id, trans_data);
    }

    protected void loginGG( boolean isLogin, String trans_data ){
        Alog.i(TAG, "->loginGG isLogin:"+isLogin);
        hideWebView();
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", isLogin);
        // Google goes through an activity result rather than the presenter; the account comes back
        // later through onResultGoogle.
        BaseGoogleLogin.getInstance().loginGoogle( activity, trans_data );
    }

    protected void loginFb( boolean isLogin, String trans_data ){
        Alog.i(TAG, "->loginFb isLogin:"+isLogin);
        hideWebView();
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", isLogin);
        presenter.loginFacebook(callbackManager, trans_data);

    }
    protected void loginLine( boolean isLogin, String trans_data ){
        Alog.i(TAG, "->loginFb isLogin:"+isLogin);
        hideWebView();
        PrefUtils.putBoolean("PREF_LOGIN_LOGOUT", isLogin);
        presenter.loginLINE(trans_data);
    }

    /**
     * Second half of the Google flow: the signed-in account and its trans_data go to the
     * presenter.
     */
    void onResultGoogle(GoogleSignInAccount account, String trans_data){
        presenter.loginGoogle(account, trans_data);
    }

    /**
     * Second half of the LINE flow started by loginLine.
     */
    protected void loingLineResult(Intent pData){
        presenter.loginLINEResult(pData);
    }

    //endregion
}
