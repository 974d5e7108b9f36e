/*
 * Callback for a login result; success carries the logged-in UserInfo, and failure carries only a
 * message, with no code.
 */
package com.zenrivex.notifier;

import com.zenrivex.entity.UserInfo;

public interface LoginListener {

	/**
	 * success
	 */
	public void onSuccess(UserInfo userInfo);

	/**
	 * cancel
	 */
	public void onCancel();

	/**
	 * failed
	 */
	public void onFailed(String msg);
}
