// Stand-in for the Facebook SDK's MessageDialog: shares to Messenger through an activity started for a result.
package com.facebook.share.widget;

import android.app.Activity;

public final class MessageDialog extends ShareActivityDialog {
    /** Action of the Intent a Messenger share starts; answered like ShareDialog's. */
    public static final String ACTION_MESSAGE = "com.facebook.stand_in.MESSAGE";
    public static final int REQUEST_CODE = 64102;

    public MessageDialog(Activity activity) {
        super(activity, ACTION_MESSAGE, REQUEST_CODE);
    }
}
