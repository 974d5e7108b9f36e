/*
 * Process-wide singleton that picks one INotch handler from Build.MANUFACTURER. The name is
 * lowercased and matched exactly against five vendor names, and any other device gets
 * PVersionNotch. The first handler chosen is cached in the instance and returned by every later
 * call.
 */
package com.obvator.notchtool.core;

import android.os.Build;
import android.text.TextUtils;

import com.obvator.notchtool.firm.HuaweiNotch;
import com.obvator.notchtool.firm.MiNotch;
import com.obvator.notchtool.firm.OppoNotch;
import com.obvator.notchtool.firm.PVersionNotch;
import com.obvator.notchtool.firm.SmartisanNotch;
import com.obvator.notchtool.firm.VivoNotch;

/**
 * core/NotchFactory, this class is simple factory.
 */
public class NotchFactory {

    private INotch notch;

    private static NotchFactory instance;

    private NotchFactory() {
    }

    /**
     * Returns the singleton object of NotchFactory.
     *
     * @return singleton object
     */
    public static NotchFactory getInstance() {
        if (instance == null) {
            synchronized (NotchFactory.class) {
                instance = new NotchFactory();
            }
        }
        return instance;
    }

    public INotch getNotch() {

        // The cached handler is kept for the life of the instance, so the manufacturer is only
        // read on the first call.
        if (notch != null) {
            return notch;
        }

        // Lowercasing lets a value like "Xiaomi" become "xiaomi" and match; any name outside the
        // five listed goes to the final branch.
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (TextUtils.equals(manufacturer, "huawei")) {
            notch = new HuaweiNotch();
        } else if (TextUtils.equals(manufacturer, "xiaomi")) {
            notch = new MiNotch();
        } else if (TextUtils.equals(manufacturer, "oppo")) {
            notch = new OppoNotch();
        } else if (TextUtils.equals(manufacturer, "vivo")) {
            notch = new VivoNotch();
        } else if (TextUtils.equals(manufacturer, "smartisan")) {
            notch = new SmartisanNotch();
        } else {
            // Fallback for every other manufacturer, so getNotch never returns null here.
            notch = new PVersionNotch();
        }
        return notch;
    }

}
