package com.obvator.notchtool.firm;

import android.app.Activity;
import android.view.WindowManager;

import com.obvator.notchtool.core.AbstractNotch;

/**
 * Any maker on API 28 and above: the cutout comes from the window insets (AbstractNotch). Below
 * 28 there is no standard way to know, so no notch.
 */
public class PVersionNotch extends AbstractNotch {

    @Override
    protected void applyNotch_P(Activity activity, boolean isApply) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = isApply ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected boolean isNotchEnable_O(Activity activity) {
        return false;
    }

    @Override
    protected int[] getNotchSize_O(Activity activity) {
        return notchSize;
    }
}
