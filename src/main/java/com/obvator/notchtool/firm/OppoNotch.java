package com.obvator.notchtool.firm;

import android.app.Activity;

import com.obvator.notchtool.core.AbstractNotch;

public class OppoNotch extends AbstractNotch {

    @Override
    protected boolean isNotchEnable_O(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    protected int[] getNotchSize_O(Activity activity) {
        notchSize[0] = VendorApi.statusBarHeight(activity);
        return notchSize;
    }
}
