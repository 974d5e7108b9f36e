package com.obvator.lib.tload.utils;

import android.os.Build;
import android.widget.ProgressBar;

/**
 * 计算progress，设置tag
 */
public class TLoadProgressUtil {

    public static void calcProgressToViewAndMark(ProgressBar progressBar, long current, long total) {
        calcProgressToViewAndMark(progressBar, current, total, true);
    }

    /**
     * ProgressBar max is an int, so total is scaled down and the divisor is stored as the
     * tag. For example, total 5,000,000,000 gives max 500,000,000, ratio 10, and progress
     * current/10.
     */
    public static void calcProgressToViewAndMark(ProgressBar progressBar, long current, long total, boolean isAnimation) {
        int maxProgress = reducePrecision(total);
        int ratio;
        // A total of 0 gives max 0. Using ratio 1 avoids dividing by zero.
        if (maxProgress == 0) {
            ratio = 1;
        } else {
            ratio = (int) (total / maxProgress);
        }
        progressBar.setTag(ratio);    // 均分的比例
        int progress = (int) (current / ratio);
        progressBar.setMax(maxProgress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, isAnimation);
        } else {
            progressBar.setProgress(progress);
        }
    }

    private static int reducePrecision(long total) {
        if (total <= Integer.MAX_VALUE) return (int) total;
        long cur = total;
        int ratio = 10;
        while (cur > Integer.MAX_VALUE) {
            cur = cur / ratio;
            ratio = ratio * 5;
        }
        return (int) cur;
    }
}
