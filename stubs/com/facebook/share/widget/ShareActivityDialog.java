// Part of the stand-ins for the Facebook SDK's share dialogs: shows content by starting an activity for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

abstract class ShareActivityDialog {
    private final Activity activity;
    private final String action;
    private final int requestCode;
    private FacebookCallback<Sharer.Result> callback;

    ShareActivityDialog(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerHandler(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                onShareResult(resultCode, data);
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(action);
        try {
            intent.putExtras(content.toBundle());
        } catch (IllegalArgumentException e) {
            fail(e.getMessage());
            return;
        }
        intent.putExtra("applicationId", FacebookSdk.getApplicationId());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail("No app can share to Facebook");
        }
    }

    private void onShareResult(int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(ShareDialog.EXTRA_POST_ID)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Share failed (result " + resultCode + ")"));
        }
    }

    private void fail(final String message) {
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(new FacebookException(message));
            }
        });
    }
}
