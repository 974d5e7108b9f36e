/*
 * Callback for the result of initialization: success, or failure with a code and message.
 */
package com.zenrivex.notifier;

public interface InitListener {
	public void onSuccess();

	public void onFailed(int code, String msg);
}
