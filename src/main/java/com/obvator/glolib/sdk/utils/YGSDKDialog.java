package com.obvator.glolib.sdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;

/**
 * A shown message dialog with two buttons. A button dismisses the dialog and then runs its
 * listener; a null listener only dismisses.
 */
public class YGSDKDialog {

    public static Dialog showDialog(Context context, String msg, String btn1, String btn2,
                                    final YGSDKOnClickListener listener1, final YGSDKOnClickListener listener2) {
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(btn1, click(listener1))
                .setPositiveButton(btn2, click(listener2))
                .show();
    }

    /**
     * Every style shows the same dialog.
     */
    public static Dialog showDialog(Context context, String msg, String btn1, String btn2,
                                    YGSDKOnClickListener listener1, YGSDKOnClickListener listener2, Constants.typeStyle style) {
        return showDialog(context, msg, btn1, btn2, listener1, listener2);
    }

    private static DialogInterface.OnClickListener click(final YGSDKOnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }
}
