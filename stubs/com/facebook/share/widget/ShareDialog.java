// Stand-in for the Facebook SDK's ShareDialog: shares to the Facebook feed through an activity started for a result.
package com.facebook.share.widget;

import android.app.Activity;

public final class ShareDialog extends ShareActivityDialog {
    /** Action of the Intent a share starts; answered RESULT_OK (EXTRA_POST_ID optional) or RESULT_CANCELED. */
    public static final String ACTION_SHARE = "com.facebook.stand_in.SHARE";
    public static final int REQUEST_CODE = 64101;
    public static final String EXTRA_POST_ID = "postId";

    public ShareDialog(Activity activity) {
        super(activity, ACTION_SHARE, REQUEST_CODE);
    }
}
