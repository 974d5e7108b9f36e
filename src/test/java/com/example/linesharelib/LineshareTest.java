package com.example.linesharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.example.linesharelib.java.Lineshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineshareTest {

    @Test
    public void lineCheckFindsTheInstalledAppOrToasts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Lineshare.getInstance().checkLineExist(activity, true));
        assertEquals(activity.getString(R.string.notification_line_not_install), ShadowToast.getTextOfLatestToast());

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(activity.getPackageManager()).installPackage(line);
        assertTrue(Lineshare.getInstance().checkLineExist(activity, false));
    }
}
