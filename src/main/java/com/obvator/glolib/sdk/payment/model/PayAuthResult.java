/*
 * Gson model of the order verification reply; PaymentPresenter treats ok 0 as success and passes
 * any other ok on as the error code.
 */
package com.obvator.glolib.sdk.payment.model;

import com.google.gson.annotations.SerializedName;

public class PayAuthResult {

    @SerializedName("ok")
    public int ok;

    @SerializedName("msg")
    public String msg;

    @SerializedName("price")
    public long price;
}
