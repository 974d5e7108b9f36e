package com.obvator.notchtool.firm;

import android.app.Activity;

import com.obvator.notchtool.core.AbstractNotch;

public class SmartisanNotch extends AbstractNotch {
    private static final int FEATURE_NOTCH = 0x00000001;

    @Override
    protected boolean isNotchEnable_O(Activity activity) {
        return Boolean.TRUE.equals(VendorApi.invokeStatic("smartisanos.api.DisplayUtilsSmt", "isFeatureSupport", new Class<?>[]{int.class}, FEATURE_NOTCH));
    }

    @Override
    protected int[] getNotchSize_O(Activity activity) {
        notchSize[0] = VendorApi.statusBarHeight(activity);
        return notchSize;
    }
}
