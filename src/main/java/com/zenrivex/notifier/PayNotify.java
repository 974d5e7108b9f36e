/*
 * Wraps a PayListener, logs each result under the tag "Notify", then forwards it with the same
 * order ids, code and message. Neither the class nor its methods are final, so a subclass may
 * override the forwarding. A null wrapped listener leaves only the log line.
 */
package com.zenrivex.notifier;

import android.util.Log;

public class PayNotify implements PayListener {
	private static final String TAG = "Notify";

	private PayListener payListener = null;

	public PayNotify(PayListener payListener) {
		this.payListener = payListener;
	}

	@Override
	public void onSuccess(String cp_order_id, String sdk_order_id) {
		// The log lines omit both order ids; only the failure line includes the code and message.
		Log.d(TAG, "=>Pay onSuccess");
		if (payListener != null)
			payListener.onSuccess(cp_order_id, sdk_order_id);
	}

	@Override
	public void onCancel(String cp_order_id, String sdk_order_id) {
		Log.d(TAG, "=>Pay onCancel");
		if (payListener != null)
			payListener.onCancel(cp_order_id, sdk_order_id);
	}

	@Override
	public void onFailed(String cp_order_id, int code, String msg) {
		Log.d(TAG, "=>Pay onFailed code = " + code + ", msg = " + msg);
		if (payListener != null)
			payListener.onFailed(cp_order_id, code, msg);
	}

}
