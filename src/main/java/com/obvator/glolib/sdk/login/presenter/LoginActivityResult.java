/*
 * Callbacks a login component takes from its host activity: Google sign-in results and lifecycle
 * events.
 */
package com.obvator.glolib.sdk.login.presenter;

import android.content.Intent;

public interface LoginActivityResult {
    void onResultGoogle( int requestCode, int resultCode, Intent data);
    void onResume();
    void onPause();
    void onDestroy();
}
