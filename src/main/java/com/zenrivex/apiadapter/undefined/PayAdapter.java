package com.zenrivex.apiadapter.undefined;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.YcEasyUser;
import com.zenrivex.apiadapter.IPayAdapter;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.ex.ExUtils;

/**
 * Payment results reach the game only through YcEasyUser's pay listener. Each notifier does
 * nothing when no listener is set.
 */
public class PayAdapter implements IPayAdapter {

    private static final String TAG = "channel.undefined";

    private static PayAdapter payAdapter = null;
    private OrderInfo orderInfo;

    /**
     * 单例
     */
    public static PayAdapter getInstance() {

        if (payAdapter == null) {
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

        // A missing order is reported as code 1001 with an empty order id, or only logged when no
        // listener exists. A non-null order is kept for the notifiers below.
        if (orderInfo == null) {
            if (YcEasyUser.getInstance().getPayListener() != null) {
                YcEasyUser.getInstance().getPayListener().onFailed("", 1001, "支付失败");
            } else {
                Log.e(TAG, "支付失败，没有订单号 ");
            }
            return;
        }
        this.orderInfo = orderInfo;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

        Log.d(TAG, "charge: ");
    }

    /**
     * These notifiers read the order id from the orderInfo field that pay stores, not from the pay
     * argument. The field must hold an order before any of them runs.
     */
    public void paySuccessed() {

        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().
                    onSuccess(this.orderInfo.getCpOrderID(),orderInfo.getExtrasParams());
        }
    }

    public void payCanceled(String msg) {

        Log.d(TAG, "pay canceled");

        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().
                    onCancel(this.orderInfo.getCpOrderID(),msg);
        }
    }

    public void payFailed(int code, String msg) {

        Log.e(TAG, "pay failed: " + msg);
        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().
                    onFailed(this.orderInfo.getCpOrderID(),code, msg == null ? "" : msg);
        }
    }

    /**
     * Throwables map to code 1003. The listener receives getMessage unchanged, which may be null.
     */
    public void payFailed(Throwable e) {

        Log.e(TAG, "pay failed");
        ExUtils.printThrowableInfo(e);
        if (YcEasyUser.getInstance().getPayListener() != null) {
            YcEasyUser.getInstance().getPayListener().
                    onFailed(this.orderInfo.getCpOrderID(),1003, e.getMessage());
        }
    }

}
