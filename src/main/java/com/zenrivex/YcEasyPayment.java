/*
 * The purchase entry point. pay and charge both require YcEasyUser to report a login. Otherwise
 * the pay listener, if set, gets failure code 1005 with a not-logged-in message. pay first runs
 * BEFORE_PAY plugins with the order, role and user info, then calls the adapter. charge goes
 * straight to the adapter. Any exception from the adapter is logged and reported to the pay
 * listener as code 1003. The class is a lazily created singleton that builds its adapter factory
 * in the constructor.
 */
package com.zenrivex;

import android.app.Activity;
import android.util.Log;

import com.zenrivex.apiadapter.IAdapterFactory;
import com.zenrivex.entity.GameRoleInfo;
import com.zenrivex.entity.OrderInfo;
import com.zenrivex.ex.ExUtils;
import com.zenrivex.plugin.PluginManager;
import com.zenrivex.plugin.PluginNode;
import com.zenrivex.utility.AdtGenerate;

public class YcEasyPayment {

    private static final String TAG = "BaseLib.Payment";

    private static YcEasyPayment payment = null;

    private IAdapterFactory adapterFactory = null;

    private YcEasyPayment() {
        adapterFactory = AdtGenerate.GenerateAdtFac();
    }

    public static YcEasyPayment getInstance() {
        if (null == payment) {
            payment = new YcEasyPayment();
        }
        return payment;
    }

    /**
     * 开始支付，已登录状态下 才能正常支付
     *
     * @param payParam      支付参数
     * @param gameRoleInfo
     */
    public void pay(final Activity activity, OrderInfo payParam, final GameRoleInfo gameRoleInfo) {
        // With no pay listener set, a call made while logged out does nothing at all.
        if (!YcEasyUser.getInstance().isLogin()) {
            if (null != YcEasyUser.getInstance().getPayListener()) {
                YcEasyUser.getInstance().getPayListener().onFailed(payParam.getCpOrderID(), 1005, "用户未登录");
            }
        } else {
            // Plugins see the order, the role and the current user info before the adapter starts
            // payment.
            PluginManager.getInstance().callPlugin(PluginNode.BEFORE_PAY, activity, payParam, gameRoleInfo, YcEasyUser.getInstance().getUserInfo());
            doPay(activity, payParam, gameRoleInfo);
        }
    }

    /**
     * 充值，已登录状态下 才能正常充值
     *
     * @param activity
     * @param payParam
     * @param gameRoleInfo
     */
    public void charge(final Activity activity, OrderInfo payParam, GameRoleInfo gameRoleInfo) {
        if (!YcEasyUser.getInstance().isLogin()) {
            if (null != YcEasyUser.getInstance().getPayListener()) {
                YcEasyUser.getInstance().getPayListener().onFailed(payParam.getCpOrderID(), 1005, "用户未登录");
            }
        } else {
            // Unlike pay, no BEFORE_PAY plugin dispatch happens here.
            doCharge(activity, payParam, gameRoleInfo);
        }
    }

    /**
     * 游戏支付
     *
     * @param payParam
     */
    private void doPay(Activity activity, OrderInfo payParam, GameRoleInfo gameRoleInfo) {
        // Adapter exceptions are logged and reported to the pay listener as code 1003.
        try {
            // The adapter may start an async flow. Only exceptions thrown synchronously reach the
            // catch below.
            adapterFactory.adtPay().pay(activity, payParam, gameRoleInfo);
        } catch (Exception e) {
            Log.e(TAG, "=>doPay Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            if (null != YcEasyUser.getInstance().getPayListener()) {
                YcEasyUser.getInstance().getPayListener().onFailed(payParam.getCpOrderID(), 1003, e.getMessage());
            }
        }
    }

    /**
     * 充值
     *
     * @param activity
     * @param payParam
     * @param gameRoleInfo
     */
    private void doCharge(final Activity activity, OrderInfo payParam, GameRoleInfo gameRoleInfo) {
        try {
            // Failures follow the same 1003 path as doPay.
            adapterFactory.adtPay().charge(activity, payParam, gameRoleInfo);
        } catch (Exception e) {
            Log.e(TAG, "=>doCharge Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            if (null != YcEasyUser.getInstance().getPayListener()) {
                YcEasyUser.getInstance().getPayListener().onFailed(payParam.getCpOrderID(), 1003, e.getMessage());
            }
        }

    }

}
