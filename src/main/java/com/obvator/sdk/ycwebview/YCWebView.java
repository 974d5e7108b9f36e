package com.obvator.sdk.ycwebview;

import android.app.Activity;

import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

/**
 * Opens a web page over the game in the SDK's full-screen web view.
 */
public class YCWebView {
    private static YCWebView instance;

    public static YCWebView getInstance() {
        if (instance == null) {
            instance = new YCWebView();
        }
        return instance;
    }

    public void openSimpleWebView(Activity activity, String url, boolean showClose) {
        WebviewInfo webviewInfo = new WebviewInfo();
        webviewInfo.setUrl(url);
        webviewInfo.setFullScreen(true);
        webviewInfo.setShowCloseBtn(showClose);
        YGSDK.getInstance().openWebview(activity, webviewInfo);
    }
}
