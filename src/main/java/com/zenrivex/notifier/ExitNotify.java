/*
 * Wraps an ExitListener, logs each result under the tag "Notify" and forwards it with the same
 * arguments. A null wrapped listener is allowed, and each callback then only writes the log line.
 */
package com.zenrivex.notifier;

import android.util.Log;

public final class ExitNotify implements ExitListener {
	private static final String TAG = "Notify";

	private ExitListener exitListener = null;

	public ExitNotify(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	@Override
	public final void onSuccess() {
		Log.d(TAG, "=>ExitNotify onSuccess");
		if (exitListener != null)
			exitListener.onSuccess();
	}

	@Override
	public final void onFailed(int code, String msg) {
		Log.d(TAG, "=>ExitNotify onFailed code = " + code + ", msg = " + msg);
		if (exitListener != null)
			exitListener.onFailed(code, msg);
	}

	@Override
	public void onCancel() {
		Log.d(TAG, "=>ExitNotify onCancel ");
		if (exitListener != null)
			exitListener.onCancel();
	}

}
