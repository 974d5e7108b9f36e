package com.obvator.lib.tload.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvator.lib.tload.R;

/**
 * A message with a confirm button and an optional cancel button. A button with a listener runs
 * it (the listener dismisses when it wants to); a button without one just dismisses.
 */
public class TLoadDialog extends Dialog {

    private TextView contentTv;
    private Button cancelBtn;
    private Button confirmBtn;
    private OnClickListener cancelClickListener;
    private OnClickListener confirmClickListener;

    public TLoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tload_dialog);
        contentTv = (TextView) findViewById(R.id.tload_dialog_content);
        cancelBtn = (Button) findViewById(R.id.tload_dialog_cancel);
        confirmBtn = (Button) findViewById(R.id.tload_dialog_confirm);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(cancelClickListener);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(confirmClickListener);
            }
        });
    }

    private void click(OnClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public TLoadDialog setContentText(String text) {
        contentTv.setText(text);
        return this;
    }

    /**
     * A null text hides the cancel button.
     */
    public TLoadDialog setCancelText(String text) {
        cancelBtn.setVisibility(text == null ? View.GONE : View.VISIBLE);
        cancelBtn.setText(text);
        return this;
    }

    public TLoadDialog setConfirmText(String text) {
        confirmBtn.setText(text);
        return this;
    }

    public TLoadDialog setCancelClickListener(OnClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public TLoadDialog setConfirmClickListener(OnClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(TLoadDialog dialog);
    }
}
