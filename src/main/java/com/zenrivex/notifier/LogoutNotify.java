/*
 * Wraps a LogoutListener and logs each result under the tag "Notify". On success it clears the
 * user held by the YcEasyUser singleton before it forwards the call.
 */
package com.zenrivex.notifier;

import android.util.Log;

import com.zenrivex.YcEasyUser;

public final class LogoutNotify implements LogoutListener {
	private static final String TAG = "Notify";

	private LogoutListener logoutListener = null;

	public LogoutNotify(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	@Override
	public final void onSuccess() {
		Log.d(TAG, "=>LogoutNotify onSuccess");
		// Cleared before forwarding, so the listener already sees no stored user; a failed logout
		// keeps the stored user.
		YcEasyUser.getInstance().setUserInfo(null);
		if (logoutListener != null)
			logoutListener.onSuccess();
	}

	@Override
	public final void onFailed(int code, String msg) {
		Log.d(TAG, "=>LogoutNotify onFailed code = " + code + ", msg = " + msg);
		if (logoutListener != null)
			logoutListener.onFailed(code, msg);
	}

}
