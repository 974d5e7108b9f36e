/*
 * Wraps a ChargeListener, logs each outcome under the tag "Notify", then forwards the call
 * unchanged. The callbacks are final, so a subclass cannot alter this forwarding.
 */
package com.zenrivex.notifier;

import android.util.Log;

public class ChargeNotify implements ChargeListener {
	private static final String TAG = "Notify";

	/**
	 * May be null; every callback checks for null first, so a null listener makes the calls
	 * log-only.
	 */
	private ChargeListener chargeListener = null;

	public ChargeNotify(ChargeListener chargeListener) {
		this.chargeListener = chargeListener;
	}

	@Override
	public final void onSuccess() {
		Log.d(TAG, "=>ChargeNotify onSuccess");
		if (chargeListener != null)
			chargeListener.onSuccess();
	}

	@Override
	public final void onCancel() {
		Log.d(TAG, "=>ChargeNotify onCancel");
		if (chargeListener != null)
			chargeListener.onCancel();
	}

	@Override
	public final void onFailed(int code, String msg) {
		Log.d(TAG, "=>ChargeNotify onFailed code = " + code + ", msg = " + msg);
		if (chargeListener != null)
			chargeListener.onFailed(code, msg);
	}

}
