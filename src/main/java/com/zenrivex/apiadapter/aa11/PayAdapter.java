/*
 * Starts purchases through YGSDK and turns their outcomes into calls on the pay listener held by
 * YcEasyUser. pay saves the order in a field before calling YGSDK. The success, cancel and failure
 * methods read that saved order for its getCpOrderID value. They are called from SdkAdapter's
 * payment callback or from pay's own catch block.
 */
package com.zenrivex.apiadapter.aa11;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.IPayAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.ex.ExUtils;
import com.obvator.glolib.sdk.YGSDK;

public class PayAdapter implements IPayAdapter {
    private static final String TAG = "channel.aa11";
    private static PayAdapter payAdapter = null;
    /**
     * Holds the order from the most recent pay call; a later pay replaces it, so results are
     * reported against whichever order was saved last.
     */
    private OrderInfo orderInfo = null;

    public static PayAdapter getInstance() {
        if(payAdapter ==null){
            payAdapter = new PayAdapter();
        }
        return payAdapter;
    }

    @Override
    public String getPayParams() {
        Log.d(TAG, "getPayParams: ");
        return null;
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay: ");
        if (orderInfo == null) {
            Log.e(TAG, "pay orderInfo is null error, return");
            return;
        }
        this.orderInfo = orderInfo;
        try {
            // Any exception thrown while building the arguments or inside YGSDK.pay is reported by
            // payFailed(Throwable) with code 1003; orderInfo is saved just before so that report
            // can read its order id.
            YGSDK.getInstance().pay(activity,orderInfo.getGoodsID(),orderInfo.getCpOrderID(),gameRoleInfo.getExtension());
        } catch (Exception e) {
            payFailed(e);
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "charge: ");

    }

    public void paySuccessed() {
        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().onSuccess(orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payCanceled(String msg) {
        Log.d(TAG, "pay canceled");
        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().onCancel(orderInfo.getCpOrderID(), msg);
        }
    }

    public void payFailed(int code, String msg) {
        Log.e(TAG, "pay failed: " + msg);
        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().onFailed(orderInfo.getCpOrderID(), code, msg == null ? "" : msg);
        }
    }

    public void payFailed(Throwable throwable) {
        Log.e(TAG, "pay failed");
        ExUtils.printThrowableInfo(throwable);
        if (YcEasyUser.getInstance().getPayListener() != null) {
            // Uses the exception message, which may be null, whereas payFailed(int, String) maps a
            // null message to an empty string.
            YcEasyUser.getInstance().getPayListener().onFailed(orderInfo.getCpOrderID(), 1003,throwable.getMessage());
        }
    }
}
