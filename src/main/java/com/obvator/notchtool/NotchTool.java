/*
 * Static entry points that hand work to the one INotch handler chosen by NotchFactory. applyNotch
 * forwards a window setting to it on the UI thread, and adapt asks it for cutout properties, or
 * answers at once with a default NotchProperty when no handler is returned.
 */
package com.obvator.notchtool;

import android.app.Activity;

import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.core.INotch;
import com.obvator.notchtool.core.NotchFactory;
import com.obvator.notchtool.core.OnCallBack;

public class NotchTool {

    /**
     * 设置隐藏刘海屏
     *
     * @param activity act
     * @param isApply  app级别设置
     */
    public static void applyNotch(final Activity activity, final boolean isApply) {
        // runOnUiThread lets callers use this from any thread, and it runs immediately if already
        // on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                INotch notch = NotchFactory.getInstance().getNotch();
                if (notch != null) {
                    notch.applyNotch(activity, isApply);
                }
            }
        });
    }

    /**
     * 刘海屏适配 接口回调
     *
     * @param activity act
     * @param callBack 回调
     */
    public static void adapt(Activity activity, OnCallBack callBack) {
        INotch notch = NotchFactory.getInstance().getNotch();
        if (notch != null) {
            notch.obtainNotch(activity, callBack);
        } else {
            // The default reports manufacturer "unknown", no notch and zero insets, and arrives
            // synchronously, whereas the handler path answers later from a posted runnable.
            callBack.onGetProperty(new NotchProperty());
        }
    }
}
