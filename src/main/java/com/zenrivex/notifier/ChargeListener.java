/*
 * Callback for the three outcomes of a charge: success, cancel, or failure with a code and
 * message.
 */
package com.zenrivex.notifier;

public interface ChargeListener {

	/** 支付成功 */
	public void onSuccess();

	/** 支付取消 */
	public void onCancel();

	/** 支付失败 */
	public void onFailed(int code, String msg);
}
