// Stand-in for the Facebook SDK's ShareContent, the common base of what a share dialog can show.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    ShareContent() {
    }

    /** The content as Intent extras for the share activity; throws IllegalArgumentException if it cannot be shared. */
    public abstract Bundle toBundle();
}
