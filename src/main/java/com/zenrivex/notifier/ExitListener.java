/*
 * Callback for an exit request's result: success, cancel, or failure with a code and message.
 */
package com.zenrivex.notifier;

public interface ExitListener {

	/**
	 * success
	 */
	public void onSuccess();

	/**
	 * failed
	 */
	public void onFailed(int code, String msg);

	/**
	 * cancel
	 */
	public void onCancel();
}
