/*
 * Wraps an InitListener, logs each result under the tag "Notify", then forwards it. A null wrapped
 * listener leaves only the log line.
 */
package com.zenrivex.notifier;

import android.util.Log;

public final class InitNotify implements InitListener {
	private static final String TAG = "Notify";

	private InitListener initListener = null;

	public InitNotify(InitListener initListener) {
		this.initListener = initListener;
	}

	@Override
	public final void onSuccess() {
		Log.d(TAG, "=>InitNotify onSuccess");
		if (initListener != null)
			initListener.onSuccess();
	}

	@Override
	public final void onFailed(int code, String msg) {
		Log.d(TAG, "=>InitNotify onFailed code = " + code + ", msg = " + msg);
		if (initListener != null)
			initListener.onFailed(code, msg);
	}

}
