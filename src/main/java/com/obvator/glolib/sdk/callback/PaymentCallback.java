/*
 * Narrows YGSDKCallback so that success, cancel and error each carry a YGSDKPaymentResult.
 */
package com.obvator.glolib.sdk.callback;

import com.obvator.glolib.sdk.payment.model.YGSDKPaymentResult;

public interface PaymentCallback extends YGSDKCallback<YGSDKPaymentResult> {
}
