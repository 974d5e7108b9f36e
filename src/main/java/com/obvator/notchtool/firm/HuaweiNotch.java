package com.obvator.notchtool.firm;

import android.app.Activity;

import com.obvator.notchtool.core.AbstractNotch;

public class HuaweiNotch extends AbstractNotch {
    private static final String NOTCH_UTIL = "com.huawei.android.util.HwNotchSizeUtil";

    @Override
    protected boolean isNotchEnable_O(Activity activity) {
        return Boolean.TRUE.equals(VendorApi.invokeStatic(NOTCH_UTIL, "hasNotchInScreen", new Class<?>[0]));
    }

    @Override
    protected int[] getNotchSize_O(Activity activity) {
        Object size = VendorApi.invokeStatic(NOTCH_UTIL, "getNotchSize", new Class<?>[0]);
        if (size instanceof int[] && ((int[]) size).length == 2) {
            notchSize[0] = ((int[]) size)[1];
        }
        return notchSize;
    }
}
