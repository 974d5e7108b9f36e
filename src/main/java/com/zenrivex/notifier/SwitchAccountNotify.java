/*
 * Wraps a SwitchAccountListener and logs each result under the tag "Notify". On success it stores
 * the new user in the YcEasyUser singleton before forwarding, in the same way LoginNotify does for
 * a login. Cancel and failure are only logged and forwarded.
 */
package com.zenrivex.notifier;

import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.entity.UserInfo;

public final class SwitchAccountNotify implements SwitchAccountListener {
	private static final String TAG = "Notify";

	private SwitchAccountListener switchAccountListener = null;

	public SwitchAccountNotify(SwitchAccountListener switchAccountListener) {
		this.switchAccountListener = switchAccountListener;
	}

	@Override
	public final void onSuccess(UserInfo userInfo) {
		Log.d(TAG, "=>SwitchAccountNotify onSuccess");
		// Replaces the stored user before the listener runs, so the listener sees the switched
		// account.
		YcEasyUser.getInstance().setUserInfo(userInfo);
		if (switchAccountListener != null)
			switchAccountListener.onSuccess(userInfo);
	}

	@Override
	public final void onCancel() {
		Log.d(TAG, "=>SwitchAccountNotify onCancel");
		if (switchAccountListener != null)
			switchAccountListener.onCancel();
	}

	@Override
	public final void onFailed(String msg) {
		Log.d(TAG, "=>SwitchAccountNotify onFailed  msg = " + msg);
		if (switchAccountListener != null)
			switchAccountListener.onFailed(msg);
	}

}
