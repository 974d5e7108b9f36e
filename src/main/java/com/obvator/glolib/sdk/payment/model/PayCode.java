/*
 * Integer result codes for the payment flow: 0 and 1 for success and cancel, 101 to 110 for
 * SDK-side failures, and billing codes offset from a base of 250.
 */
package com.obvator.glolib.sdk.payment.model;

public class PayCode {

    public final static int SUCCESS = 0;
    public final static int CANCEL = 1;

    public final static int BILLING_SERVICE_DISCONNECTED = 101;

    public final static int SDK_PAY_INIT_IAP_ERROR = 102;

    public final static int SDK_PAY_INIT_IAP_EXCEPTION = 103;

    public final static int SDK_PAY_V3AUTH_ERROR = 104;

    public final static int SDK_BILLINGCLIENT_NULL_WEHEN_LAUNCHBILLINGFLOW = 105;

    public final static int SDK_EXCEPTION_WEHEN_LAUNCHBILLINGFLOW = 106;

    public final static int SDK_START_CONNECTION_TIMEOUT = 109;

    public final static int SDK_START_CONNECTION_TIMEOUT_HUAWEI = 110;

    /**
     * Each billing constant is this base plus an offset, e.g. 250 - 3 = 247 for service timeout
     * and 250 + 7 = 257 for item already owned. The offsets from -3 to 8 match the like-named
     * BillingClient response codes, and the results, 241 to 258, stay clear of the 101 to 110
     * block.
     */
    public final static int GOOGLE_PAY_ERROR_CODE_BASE = 250;

    public final static int BILLINGCLIENT_RESPONSE_CODE_OTHER = GOOGLE_PAY_ERROR_CODE_BASE - 9;

    public final static int BILLINGCLIENT_RESPONSE_CODE_SERVICE_TIMEOUT = GOOGLE_PAY_ERROR_CODE_BASE - 3;

    public final static int BILLINGCLIENT_RESPONSE_CODE_FEATURE_NOT_SUPPORTED = GOOGLE_PAY_ERROR_CODE_BASE - 2;

    public final static int BILLINGCLIENT_RESPONSE_CODE_SERVICE_DISCONNECTED = GOOGLE_PAY_ERROR_CODE_BASE - 1;

    public final static int BILLINGCLIENT_RESPONSE_CODE_BILLING_UNAVAILABLE = GOOGLE_PAY_ERROR_CODE_BASE + 3;

    public final static int BILLINGCLIENT_RESPONSE_CODE_ITEM_UNAVAILABLE = GOOGLE_PAY_ERROR_CODE_BASE + 4;

    public final static int BILLINGCLIENT_RESPONSE_CODE_DEVELOPER_ERROR = GOOGLE_PAY_ERROR_CODE_BASE + 5;

    public final static int BILLINGCLIENT_RESPONSE_CODE_ERROR = GOOGLE_PAY_ERROR_CODE_BASE + 6;

    public final static int BILLINGCLIENT_RESPONSE_CODE_ITEM_ALREADY_OWNED = GOOGLE_PAY_ERROR_CODE_BASE + 7;

    public final static int BILLINGCLIENT_RESPONSE_CODE_ITEM_NOT_OWNED = GOOGLE_PAY_ERROR_CODE_BASE + 8;

    public final static int BILLINGCLIENT_RESPONSE_CODE_SERVICE_UNAVAILABLE = GOOGLE_PAY_ERROR_CODE_BASE + 2;


}
