/*
 * Slides a notice view down into place, holds it, then slides it back up and removes its window.
 * showLoginNotice starts a 500 ms slide-in; when it ends, a Handler waits 2000 ms and calls
 * hideTopNotice, whose 500 ms slide-out hides the view, removes the root view from the
 * WindowManager and calls the listener's onEnd. The listener is kept in a field so that later
 * callback can reach it.
 */
package com.obvator.glolib.sdk.notice;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obvator.glolib.sdk.login.view.BaseLogin;
import com.obvator.glolib.sdk.utils.Alog;

class NoticeUtils {
    private static final String TAG = NoticeUtils.class.getSimpleName();

    /**
     * No-op AnimationListener, so the anonymous listeners below override only onAnimationEnd.
     */
    public static class YGSDKAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private BaseLogin.NoticeShowListener listener;

    void showLoginNotice(final Context context, final View rootView, final View view, BaseLogin.NoticeShowListener listener) {
        Alog.i(TAG, "->showLoginNotice");
        this.listener = listener;
        if ((context != null) && (view != null)) {
            // Y moves from -1.0 to 0.0 of the view's own height, so the view starts fully above
            // its resting place and drops in; X stays fixed.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            translateAnimation.setDuration(500L);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new YGSDKAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // new Handler() binds to the thread running onAnimationEnd, the UI thread, so
                    // hideTopNotice runs there 2 s after the slide-in ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideTopNotice(context, rootView, view);
                        }
                    }, 2000L);
                }
            });
            view.startAnimation(translateAnimation);
        }
    }

    private void hideTopNotice(final Context context, final View rootView, final View view) {
        Alog.i(TAG, "->hideTopNotice");
        // A view that is already GONE is left alone, and then its window is not removed and onEnd
        // is not called.
        if ((view != null) && (view.getVisibility() != View.GONE)) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, -1.0F);
            translateAnimation.setDuration(500L);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new YGSDKAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding before removal keeps the view from reappearing at its resting place
                    // once the animation ends, since no fillAfter is set.
                    view.setVisibility(View.GONE);
                    removeView(context, rootView);
                    listener.onEnd();
                }
            });
            view.startAnimation(translateAnimation);
        }
    }

    private void removeView(final Context context, final View rootView) {
        Alog.i(TAG, "->removeView ");
        // Removal failures, such as a view not attached to this WindowManager, are logged and
        // swallowed, so onEnd is still called afterwards.
        if (context != null) {
            try {
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
                Alog.e(TAG, "removeView error:" + e);
            }
        }
    }

}
