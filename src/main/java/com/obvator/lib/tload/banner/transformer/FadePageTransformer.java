package com.obvator.lib.tload.banner.transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades a page out as it moves away from the centre: opaque at position 0, clear at -1 and 1.
 */
public class FadePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
