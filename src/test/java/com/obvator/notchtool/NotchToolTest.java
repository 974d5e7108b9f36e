package com.obvator.notchtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvator.notchtool.args.NotchProperty;
import com.obvator.notchtool.core.NotchFactory;
import com.obvator.notchtool.core.OnCallBack;
import com.obvator.notchtool.firm.PVersionNotch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchToolTest {

    @Test
    public void windowWithoutCutoutReportsNoNotch() {
        assertTrue(NotchFactory.getInstance().getNotch() instanceof PVersionNotch);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final NotchProperty[] got = new NotchProperty[1];
        NotchTool.adapt(activity, new OnCallBack() {
            @Override
            public void onGetProperty(NotchProperty property) {
                got[0] = property;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got[0].isNotchEnable());
        assertEquals(35, got[0].getAndroidVersion());
        assertEquals(0, got[0].getSafeInsetTop());
    }
}
