// Stand-in for Tencent's GCloud voice engine: it only records that it was set up for an activity.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GCloudVoiceEngine {
    private static GCloudVoiceEngine instance;

    private Context context;

    private GCloudVoiceEngine() {
    }

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    /** 0 on the first set-up; 1 when it was already set up (nothing changes then). */
    public synchronized int init(Context context, Activity activity) {
        if (this.context != null) {
            return 1;
        }
        this.context = context;
        Log.i("GCloudVoiceEngine", "voice engine set up for " + activity.getClass().getName());
        return 0;
    }
}
