/*
 * Wraps Google Sign-In for the SDK around one lazily created shared instance that holds a single
 * GoogleSignInClient. The client is built on the first loginGoogle call and asks for the profile
 * and a server auth code for the Google app id from ChData. loginGoogle starts the sign-in screen
 * through startActivityForResult, and the signed-in account is processed outside this class.
 * getAuthCode takes a signed-in account, reads its server auth code in an AsyncTask and passes the
 * code to a listener. logoutGoogle signs out through the same client, so it does nothing until
 * loginGoogle has built one.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.utils.Alog;

/**
 * Google Login
 */
public class BaseGoogleLogin {

    public static final String TAG = BaseGoogleLogin.class.getSimpleName();
    /**
     * Created on the first getInstance call; because the client field lives on this instance, its
     * configuration is reused by every later login and logout.
     */
    private static BaseGoogleLogin baseGoogleLogin;
    /**
     * Stays null until setupGoogle runs from loginGoogle.
     */
    private GoogleSignInClient mGoogleSignInClient;

    public interface onBaseGoogleLoginListener{
        /**
         * Called from onPostExecute, so it runs on the UI thread with whatever code the account
         * held.
         */
        void onLoadTokenGoogleListener(String serverAuthCode);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BaseGoogleLogin getInstance() {
        if(baseGoogleLogin == null){
            baseGoogleLogin = new BaseGoogleLogin();
        }
        return baseGoogleLogin;
    }

    private void setupGoogle(Context context){
        Alog.i(TAG, "->setupGoogle");
        // requestServerAuthCode passes ChData.getAppIdGoogle() as the server client id, so the
        // signed-in account carries a one-time code issued for that id, which getAuthCode later
        // reads.
        mGoogleSignInClient = GoogleSignIn.getClient(context,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestProfile()
                        .requestServerAuthCode(ChData.getAppIdGoogle())
                        .build());
    }

    public void loginGoogle(Activity activity, String trans_data){
        Alog.i(TAG, "->loginGoogle");
        // The client is set up once and reused for later logins.
        if( mGoogleSignInClient == null )
            setupGoogle(activity);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        signInIntent.putExtra("trans_data", trans_data);
        // The result comes back through the activity's onActivityResult under
        // Constants.RC_SIGN_IN_GOOGLE.
        activity.startActivityForResult(signInIntent, Constants.RC_SIGN_IN_GOOGLE);
    }

    void getAuthCode(Context context, GoogleSignInAccount signInAccount, onBaseGoogleLoginListener googleLoginListener){
        Alog.i(TAG, "->getAuthCode");
        try {
            // doInBackground reads the code off the main thread, and onPostExecute hands it to the
            // listener on the main thread.
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return signInAccount.getServerAuthCode();
                }

                @Override
                protected void onPostExecute(String serverAuthCode) {
                    super.onPostExecute(serverAuthCode);
                    if( googleLoginListener != null )
                        googleLoginListener.onLoadTokenGoogleListener(serverAuthCode);
                }
            };
            // If starting the task throws, the exception is only printed and the listener is never
            // called.
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnlogoutGoogleListener{
        void onCompleteLogoutListener();
        void onFailedLogoutListener();
    }

    void logoutGoogle(OnlogoutGoogleListener googleListener){
        Alog.i(TAG, "->logoutGoogle");
        try {
            // With no client, neither listener method is called.
            if( mGoogleSignInClient != null ){
                // onComplete fires on any completion of the signOut task, so a failed sign-out
                // reaches both onCompleteLogoutListener and onFailedLogoutListener.
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener( new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Alog.i(TAG, "logoutGoogle success when sign in google");
                                if( googleListener != null)
                                    googleListener.onCompleteLogoutListener();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Alog.e(TAG, "logoutGoogle error when sign in google");
                                if( googleListener != null)
                                    googleListener.onFailedLogoutListener();
                            }
                        });
            }
        }  catch (Exception e) {
            Alog.e(TAG, "->logoutGoogle error:"+e.getMessage());
            e.printStackTrace();
        }
    }
}
