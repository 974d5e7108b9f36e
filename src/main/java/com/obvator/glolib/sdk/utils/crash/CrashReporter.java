package com.obvator.glolib.sdk.utils.crash;

import android.content.Context;

import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.utils.Alog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception to Constants.NAME_YGSDK_CRASH in the app's files directory, then
 * hands it to the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashReporter";

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void initialize(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context.getApplicationContext(), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), Constants.NAME_YGSDK_CRASH)))) {
            out.println(new Date() + " " + thread.getName());
            throwable.printStackTrace(out);
        } catch (Exception e) {
            Alog.e(TAG, "->uncaughtException write error:" + e.getMessage());
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
