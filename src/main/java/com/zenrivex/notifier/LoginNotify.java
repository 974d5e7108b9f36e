/*
 * Wraps a LoginListener and logs each result under the tag "Notify". On success it also records
 * the user in the YcEasyUser singleton before forwarding, so code that reads that singleton sees
 * the new user.
 */
package com.zenrivex.notifier;

import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.entity.UserInfo;

public final class LoginNotify implements LoginListener {
	private static final String TAG = "Notify";

	private LoginListener loginListener = null;

	public LoginNotify(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public final void onSuccess(UserInfo userInfo) {
		Log.d(TAG, "=>LoginNotify onSuccess");
		// Stored before the listener runs, so the listener sees the updated user; cancel and
		// failure leave the stored user as it was.
		YcEasyUser.getInstance().setUserInfo(userInfo);
		if (loginListener != null)
			loginListener.onSuccess(userInfo);
	}

	@Override
	public final void onCancel() {
		Log.d(TAG, "=>LoginNotify onCancel");
		if (loginListener != null)
			loginListener.onCancel();
	}

	@Override
	public final void onFailed(String msg) {
		Log.d(TAG, "=>LoginNotify onFailed  msg = " + msg);
		if (loginListener != null)
			loginListener.onFailed(msg);
	}

}
