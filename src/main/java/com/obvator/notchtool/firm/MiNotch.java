package com.obvator.notchtool.firm;

import android.app.Activity;

import com.obvator.notchtool.core.AbstractNotch;

public class MiNotch extends AbstractNotch {

    @Override
    protected boolean isNotchEnable_O(Activity activity) {
        return "1".equals(VendorApi.systemProperty("ro.miui.notch"));
    }

    @Override
    protected int[] getNotchSize_O(Activity activity) {
        int id = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        notchSize[0] = id > 0 ? activity.getResources().getDimensionPixelSize(id) : VendorApi.statusBarHeight(activity);
        return notchSize;
    }
}
