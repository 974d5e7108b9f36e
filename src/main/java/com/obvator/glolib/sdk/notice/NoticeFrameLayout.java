package com.obvator.glolib.sdk.notice;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The top notice: a dark panel (the view that slides in and out) holding the message in white.
 */
public class NoticeFrameLayout extends FrameLayout {

    private final FrameLayout backgroundView;
    private final TextView topNoticeView;

    public NoticeFrameLayout(Context context, String msg) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backgroundView = new FrameLayout(context);
        backgroundView.setBackgroundColor(Color.parseColor("#E6202833"));
        backgroundView.setPadding(padding, padding, padding, padding);
        topNoticeView = new TextView(context);
        topNoticeView.setText(msg);
        topNoticeView.setTextColor(Color.WHITE);
        topNoticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        topNoticeView.setGravity(Gravity.CENTER);
        backgroundView.addView(topNoticeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public FrameLayout getBackgroundView() {
        return backgroundView;
    }

    public TextView getTopNoticeView() {
        return topNoticeView;
    }
}
