/*
 * Pairs a payment result code with its order id; the constructor takes the code first.
 */
package com.obvator.glolib.sdk.payment.model;

public class YGSDKPaymentResult {

    String orderId;
    int code;

    public YGSDKPaymentResult(int code, String orderId) {
        this.orderId = orderId;
        this.code = code;
    }

    public int getCode(){
        return this.code;
    }

    public String getOrderId(){
        return this.orderId;
    }

}
