/*
 * Shows a web page in a window added straight to the activity's WindowManager, built from a
 * WebviewInfo. Create runs the private constructor, whose init sizes the view, adds it to the
 * window and then runs the base setup; onViewCreated does nothing here. getURLRequest hands the
 * base class the URL, or shows a blocking error dialog when none is usable. While a page loads the
 * close button is hidden; after loading it is shown and closes the view. finishView removes the
 * window and clears YGSDK's loginActivityResult, and onDestroy also ends up there.
 */
package com.obvator.glolib.sdk.webview.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

public class YGSDKWebview extends BaseWebview
{
    private static final String TAG = YGSDKWebview.class.getSimpleName();
    private WebviewInfo webviewInfo;
    private YGSDKWebview(Activity activity, WebviewInfo info)
    {
        super(activity, info);
        // Must be set before init below runs, because init and getURLRequest read this field.
        webviewInfo = info;
        init(Constants.ViewTpye.YGSDKWebView);
    }

    public static YGSDKWebview Create(Activity activity, WebviewInfo webviewInfo)
    {
        // The constructor is private, so this is the only way to build the view, and init has
        // already added it to the window by the time it returns.
        YGSDKWebview webview = new YGSDKWebview(activity, webviewInfo);
        webview.onViewCreated();
        return webview;
    }

    @Override
    protected void init(String viewType)
    {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Full screen takes priority; otherwise the two percentages set the size.
        if (webviewInfo.getFullScreen()){
            setFullScreen();
        }else{
            setSize(webviewInfo.getWidthPercent(),webviewInfo.getHeightPercent());
        }

        // The window itself always fills the parent with a transparent format; only the
        // setFullScreen or setSize call above changes with the settings.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Added before super.init runs; finishView later removes this same view from
        // windowManager.
        windowManager.addView(this,layoutParams);
        super.init(viewType);
    }

    @Override
    protected void onViewCreated()
    {
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    protected String getURLRequest()
    {
        // A missing info object or a URL rejected by Utils.isValid both show the error dialog and
        // return null instead of a URL.
        if (webviewInfo == null)
        {
            ShowError();
            return null;
        }
        if (!Utils.isValid(webviewInfo.getUrl()))
        {
            ShowError();
            return null;
        }
        return  webviewInfo.getUrl();
    }
    @Override
    protected void clickConnectAgain() {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }
    @Override
    protected void onJavaScriptInteract(String method, String data)
    {

    }

    private void ShowError()
    {
        // Hides the loading indicator, then shows a dialog that cannot be cancelled by back or
        // outside touch; both the cancel and the try-again button run onDestroy, which closes the
        // overlay.
        progressLoading.setVisibility(GONE);
        YGSDKDialog.showDialog(activity, context.getString(R.string.ygsdk_error_generic), context.getString(R.string.ygsdk_cancel), context.getString(R.string.ygsdk_try_again), new YGSDKOnClickListener() {
            @Override
            public void onClick() {
                onDestroy();
            }
        }, new YGSDKOnClickListener() {
            @Override
            public void onClick() {
                onDestroy();
            }
        }).setCancelable(false);
    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url)
    {
        // Every navigation is loaded in the same webView, and returning true tells WebView the
        // host has handled it.
        webView.loadUrl(url);
        return  true;
    }


    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        // closeBtn may be null, so each access is checked.
        if (webviewInfo.isShowCloseBtn()){
            if (closeBtn!=null){
                closeBtn.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        if (webviewInfo.isShowCloseBtn()){
            if (closeBtn!=null){
                closeBtn.setVisibility(VISIBLE);
                // The listener is set again on each finished page; clicking closes the view
                // through finishView.
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishView();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        Alog.i(TAG, "onDestroy activity.isFinishing()=" + activity.isFinishing());
        Alog.i(TAG, "onDestroy activity=" + activity);
        // Base teardown runs first, then finishView removes the window.
        super.onDestroy();
        finishView();
    }

    @Override
    protected void finishView() {
        if(windowManager!=null){
            Alog.i(TAG, "finishView: removeView");
            // WindowManager.removeView throws when the view is no longer attached, for example
            // when finishView runs a second time; the exception is logged and the method carries
            // on.
            try {
                windowManager.removeView(YGSDKWebview.this);
            }catch (Exception e){
                e.printStackTrace();
                Alog.e(TAG,"finishView: removeView error:"+e.getMessage());
            }
        }
        // Cleared on every call, whether or not removal succeeded.
        YGSDK.getInstance().loginActivityResult = null;
    }
}
