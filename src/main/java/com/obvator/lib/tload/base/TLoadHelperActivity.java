package com.obvator.lib.tload.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Re-enters the download: the retry of a failed unzip comes here, which starts the download
 * activity afresh and finishes.
 */
public class TLoadHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent("com.obvator.tload.action.startDownload.tw"));
        finish();
    }
}
