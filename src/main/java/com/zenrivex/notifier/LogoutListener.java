/*
 * Callback for a logout result: success, or failure with a code and message.
 */
package com.zenrivex.notifier;

public interface LogoutListener {

	/**
	 * success
	 */
	public void onSuccess();

	/**
	 * failed
	 */
	public void onFailed(int code, String msg);

}
