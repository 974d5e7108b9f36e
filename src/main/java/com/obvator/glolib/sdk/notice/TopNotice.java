/*
 * Shows a short text notice in its own window near the top of the screen, above the current
 * activity. showNotice builds window parameters for the API level, places a NoticeFrameLayout
 * below the status bar at 85% of the content width and adds it through the activity's
 * WindowManager. It then hands the layout's background view to NoticeUtils, which animates it in
 * and out, removes the window and calls the listener.
 */
package com.obvator.glolib.sdk.notice;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.Utils;

public class TopNotice {

    private static final String TAG = TopNotice.class.getSimpleName();
    /**
     * 判断当前上下文是Applicatoin还是Activity，默认true为Applicatoin
     */
    private boolean isApplicationContext = true;
    private BaseLogin.NoticeShowListener listener;

    private NoticeFrameLayout noticeFrameLayout;
    public void showNotice(final Activity activity, String msg, BaseLogin.NoticeShowListener listener) {
        Alog.i(TAG, "->showNotice msg:" + msg);
        this.listener = listener;
        // The application context goes to the layout params and the frame layout; the activity
        // itself is used for the finishing check, the content width and the WindowManager.
        Context context = activity.getApplicationContext();


        WindowManager.LayoutParams layoutParams = getWinLayParams(context);


        // getWinLayParams must run before this check because it sets isApplicationContext; the
        // finishing check applies only when that flag is false.
        if (!isApplicationContext && activity.isFinishing()) {
            return;
        }

        this.noticeFrameLayout = new NoticeFrameLayout(context, msg);

        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = Utils.getStatusBarHeight(context);
        // For example, a content view measured at 1080 px gives a notice 918 px wide; the height
        // stays WRAP_CONTENT.
        layoutParams.width = (int) (activity.findViewById(android.R.id.content).getMeasuredWidth() * 0.85F);
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(noticeFrameLayout, layoutParams);


        View backgroundView = this.noticeFrameLayout.getBackgroundView();
        this.noticeFrameLayout.getTopNoticeView();
        NoticeUtils utils = new NoticeUtils();
        utils.showLoginNotice(activity, noticeFrameLayout, backgroundView, listener);
    }

    /**
     * 根据版本号获取layoutParams属性
     */
    private WindowManager.LayoutParams getWinLayParams(Context context) {

        WindowManager.LayoutParams layoutParams;
        int apiVersion = Build.VERSION.SDK_INT;
        // From API 25 (N_MR1) the window is TYPE_APPLICATION, and only the non-Activity branch
        // adds FLAG_NOT_TOUCH_MODAL so touches outside the notice reach windows behind it. Below
        // API 25, TYPE_TOAST is used with the same flags as that branch.
        if (apiVersion >= Build.VERSION_CODES.N_MR1) {
            if (context instanceof Activity) {
                isApplicationContext = false;
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,//消息框能响应touch事件但本身不可获取焦点
                        PixelFormat.TRANSLUCENT);
            } else {
                isApplicationContext = true;
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
            }
        } else {
            isApplicationContext = true;
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
        }
        return layoutParams;
    }

}
