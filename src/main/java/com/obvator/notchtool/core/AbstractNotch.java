/*
 * Shared cutout logic for the manufacturer handlers, where applyNotch and obtainNotch branch on
 * whether the device runs Android P (API 28) or later. On P and later the cutout and its safe
 * insets come from the platform WindowInsets and DisplayCutout API, while older releases use the
 * subclass hooks isNotchEnable_O and getNotchSize_O. obtainNotch creates a new NotchProperty, then
 * posts the measurement to the decor view so it runs on the main thread, and the result reaches
 * the callback from there. The notchProperty field and the notchSize array are instance state
 * reused across calls.
 */
package com.obvator.notchtool.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.utils.LogUtils;

import java.util.List;

public abstract class AbstractNotch implements INotch {
    /**
     * 实体
     */
    protected NotchProperty notchProperty;

    /**
     * 刘海参数 【top bottom left right】
     */
    protected int[] notchSize = new int[]{0, 0, 0, 0};

    /**
     * 应用窗口样式，隐藏刘海
     */
    public void applyNotch(Activity activity, boolean isApply) {
        LogUtils.d("is Android P:" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P));
        // Both hooks are empty here, so this call changes nothing unless a subclass overrides the
        // hook for the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            applyNotch_P(activity, isApply);
        } else {
            applyNotch_O(activity, isApply);
        }
    }


    @Override
    public void obtainNotch(final Activity activity, final OnCallBack onNotchCallBack) {
        if (notchProperty != null) {
            notchProperty = null;
        }
        // A new property per call keeps values from carrying over; only the manufacturer is set
        // now, and the rest is set when the posted runnable runs.
        notchProperty = new NotchProperty();
        notchProperty.setManufacturer(Build.MANUFACTURER);
        //主线程循环
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread. getRootWindowInsets returns null while the decor
                // view is not attached, and isNotchEnable_P treats that as no cutout.
                obtainNotchArgs(activity, onNotchCallBack);
            }
        });
    }


    private void obtainNotchArgs(Activity activity, OnCallBack callBack) {
        //系统版本
        notchProperty.setAndroidVersion(Build.VERSION.SDK_INT);

        // Stays null when no cutout is reported, so the inset setters below are skipped and the
        // property keeps its zeros.
        int[] result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notchProperty.setNotchEnable(isNotchEnable_P(activity));
            if (notchProperty.isNotchEnable()) {
                result = getNotchSize_P(activity);
            }
        } else {
            notchProperty.setNotchEnable(isNotchEnable_O(activity));
            LogUtils.i(notchProperty.getManufacturer() + " O notch enable: " + notchProperty.isNotchEnable());
            if (notchProperty.isNotchEnable()) {
                result = getNotchSize_O(activity);
                if (result != null && result.length > 1) {
                    LogUtils.i(notchProperty.getManufacturer() + " O SafeInset: SafeInsetTop=> " + result[0] + " SafeInsetBottom=>" + result[1]
                            + " SafeInsetLeft=>" + result[2] + " SafeInsetRight=>" + result[3]);
                }
            }
        }

        if (notchProperty.isNotchEnable()) {
            // A handler that reports a cutout must yield exactly four values in top, bottom, left,
            // right order. Otherwise the RuntimeException escapes the posted runnable on the main
            // thread and the callback is never called.
            if (result == null || result.length != 4) {
                throw new RuntimeException(notchProperty.getManufacturer() + " notch args get error");
            }

            notchProperty.setSafeInsetTop(result[0]);
            notchProperty.setSafeInsetBottom(result[1]);
            notchProperty.setSafeInsetLeft(result[2]);
            notchProperty.setSafeInsetRight(result[3]);

        }

        // A null callback is allowed; the measurement still runs and its result is simply not
        // delivered.
        if (callBack != null) {
            callBack.onGetProperty(notchProperty);
        }

    }

    /**
     * 判断是否开启
     */
    protected boolean isNotchEnable_P(Activity activity) {
        // Null when the decor view is not attached to a window, which counts as no cutout.
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            return false;
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        // A cutout object with an empty list of bounding rectangles still counts as no notch.
        if (cutout != null && cutout.getBoundingRects() != null && cutout.getBoundingRects().size() != 0) {
            LogUtils.i(notchProperty.getManufacturer() + " P notch enable: true");
            return true;
        }
        LogUtils.i(notchProperty.getManufacturer() + " P notch enable: false");
        return false;
    }

    /**
     * 获取刘海尺寸
     */
    protected int[] getNotchSize_P(Activity activity) {
        // Reached from obtainNotchArgs only after isNotchEnable_P saw non-null insets with at
        // least one bounding rectangle.
        DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        List<Rect> rectList = cutout != null ? cutout.getBoundingRects() : null;
        if (rectList == null || rectList.size() == 0) {
            // Returns the shared array unchanged: zeros, unless an earlier call filled it.
            return notchSize;
        }
        // Writes into the notchSize field and returns that same array. For example, a cutout at
        // the top with a 80 px safe inset gives {80, 0, 0, 0}.
        notchSize[0] = cutout.getSafeInsetTop();
        notchSize[1] = cutout.getSafeInsetBottom();
        notchSize[2] = cutout.getSafeInsetLeft();
        notchSize[3] = cutout.getSafeInsetRight();

        LogUtils.i(notchProperty.getManufacturer() + " P SafeInset: SafeInsetTop=> " + notchSize[0] + " SafeInsetBottom=>" + notchSize[1]
                + " SafeInsetLeft=>" + notchSize[2] + " SafeInsetRight=>" + notchSize[3]);

        return notchSize;
    }


    /**
     * Does nothing unless a subclass overrides it; it is chosen by applyNotch on P and later.
     */
    protected void applyNotch_P(Activity activity, boolean isApply) {
    }

    /**
     * Must return {top, bottom, left, right}. A null result or any other length makes
     * obtainNotchArgs throw once a cutout has been reported.
     */
    protected abstract int[] getNotchSize_O(Activity activity);

    /**
     * Decides notchEnable before Android P, and getNotchSize_O is called only when this returns
     * true.
     */
    protected abstract boolean isNotchEnable_O(Activity activity);

    protected void applyNotch_O(Activity activity, boolean isApply) {
    }

}
