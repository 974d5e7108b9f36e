/*
 * Callback for a payment result; success and cancel carry both cp_order_id and sdk_order_id, while
 * failure carries cp_order_id with a code and message.
 */
package com.zenrivex.notifier;

public interface PayListener {

	/** 支付成功 */
	public void onSuccess(String cp_order_id, String sdk_order_id);

	/** 支付取消 */
	public void onCancel(String cp_order_id, String sdk_order_id);

	/** 支付失败 */
	public void onFailed(String cp_order_id, int code, String msg);
}
