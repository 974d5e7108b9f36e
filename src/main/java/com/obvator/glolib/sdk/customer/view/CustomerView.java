/*
 * Shows the customer-service page in a WebView that is added directly to the window manager.
 * Create constructs the view and runs onViewCreated, which attaches a CustomerPresenter whose
 * getURL calls openCS on this view. openCS stores the URL and runs init, which sizes the view,
 * adds it to the window and then runs the base class's init. Navigation passes through
 * onShouldOverrideUrlLoading, where a ycwebcommand close request ends in finishView, as the close
 * button does. On error, a dialog offers to destroy the WebView or to load the page again.
 */
package com.obvator.glolib.sdk.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.base.BaseWebview;
import com.obvator.glolib.sdk.base.Constants;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.customer.persenter.CustomerContract;
import com.obvator.glolib.sdk.customer.persenter.CustomerPresenter;
import com.obvator.glolib.sdk.login.presenter.LoginActivityResult;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

public class CustomerView extends BaseWebview implements CustomerContract.IView, LoginActivityResult {
    private static final String TAG = CustomerView.class.getSimpleName();
    /**
     * Set only by openCS, which runs before init, so the URL is in place when getURLRequest reads
     * it.
     */
    private String url;

    private CustomerView(Activity activity, WebviewInfo info) {
        super(activity, info);
    }

    /**
     * Building and loading happen in one synchronous chain: onViewCreated calls the presenter,
     * which calls openCS, which calls init. The returned view is therefore already attached to the
     * window.
     */
    public static CustomerView Create(Activity activity, WebviewInfo info) {
        CustomerView view = new CustomerView(activity, info);
        view.onViewCreated();
        return view;
    }

    /**
     * Sizing follows a priority order: full screen first, then width and height percentages, then
     * absolute width and height. A pair counts only when both values are nonzero. If no option
     * applies, the error dialog is shown, but the view is still added to the window.
     */
    @Override
    protected void init(String viewType) {
        Alog.i(TAG, "->init");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (webviewInfo.getFullScreen()) {
            setFullScreen();
        } else if (webviewInfo.getWidthPercent() != 0 && webviewInfo.getHeightPercent() != 0) {
            setSize(webviewInfo.getWidthPercent(), webviewInfo.getHeightPercent());
        } else if (webviewInfo.getWidth() != 0 && webviewInfo.getHeight() != 0) {
            setSize(webviewInfo.getWidth(), webviewInfo.getHeight());
        } else {
            ShowError();
        }
        // The window layout always fills the parent; any smaller size comes only from the
        // setFullScreen and setSize calls above.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSPARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowManager.addView(this, params);
        super.init(viewType);
    }

    public void openCS(String url) {
        Alog.i(TAG, "->openCS");
        this.url = url;
        init(Constants.ViewTpye.CustomerView);
    }

    @Override
    protected void onViewCreated() {
        Alog.i(TAG, "->onActivityCreated");
        CustomerContract.Presenter presenter = new CustomerPresenter();
        presenter.attachView(this);
        presenter.getURL(YGSDK.getInstance().getCustomerInfo(), webviewInfo);
    }

    /**
     * url is returned in every case, including after the error dialog has been shown. A null URL
     * can show the dialog twice: once from the null check, and again if Utils.isValid rejects it.
     */
    @Override
    protected String getURLRequest() {
        Alog.i(TAG, "->getURLRequest");
        if (url == null)
            ShowError();
        if (Utils.isValid(url))
            return url;
        else {
            ShowError();
            return url;
        }
    }

    private void ShowError() {
        Alog.i(TAG, "->ShowError");
        // The loading spinner is hidden before the dialog appears, so the two are never shown
        // together.
        progressLoading.setVisibility(View.GONE);
        // The back key cannot dismiss this dialog. Cancel destroys the WebView; try again loads the
        // page again.
        YGSDKDialog.showDialog(activity,
                context.getString(R.string.ygsdk_error_generic),
                context.getString(R.string.ygsdk_cancel),
                context.getString(R.string.ygsdk_try_again),
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        onDestroy();
                    }
                },
                new YGSDKOnClickListener() {
                    @Override
                    public void onClick() {
                        clickConnectAgain();
                    }
                }
        ).setCancelable(false);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    protected boolean onShouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);
        if (uri.getScheme().equals("ycwebcommand")) {
            String domain = uri.getHost();
            if (uri.getLastPathSegment().equals("close") && domain.equals("yc.mobilesdk.common")) {
                finishView();
            }
        } else {
            webView.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        Alog.i(TAG, "->onPageStarted");
    }

    /**
     * The close button is wired to finishView when there is no webviewInfo, or when webviewInfo
     * asks for the button to be shown.
     */
    @Override
    protected void onPageFinished(WebView view, String url) {
        Alog.i(TAG, "->onPageFinished");
        if (webviewInfo == null) {
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishView();
                    }
                });
            }
        } else {
            if (webviewInfo.isShowCloseBtn()) {
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishView();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onJavaScriptInteract(String WebId, String data) {

    }

    /**
     * Calls the base class's init directly rather than this class's, so the view is not added to
     * the window manager a second time.
     */
    @Override
    protected void clickConnectAgain() {
        Alog.i(TAG, "->clickConnectAgain");
        super.init(Constants.ViewTpye.CustomerView);
    }

    /**
     * removeView throws if the view is not attached, so the exception is caught and logged. The
     * SDK's loginActivityResult is cleared either way.
     */
    @Override
    public void finishView() {
        Alog.i(TAG, "->finishView");
        if (windowManager != null) {
            Alog.i(TAG, "finishView: removeView");
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
                Alog.e(TAG, "finishView: removeView error:" + e.getMessage());
            }

        }
        YGSDK.getInstance().loginActivityResult = null;
    }

    /**
     * Forwards Google sign-in results to the same handling as other activity results.
     */
    @Override
    public void onResultGoogle(int requestCode, int resultCode, Intent data) {
        Alog.i(TAG, "->onResultGoogle");
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The lifecycle methods pass through to the WebView only when it exists.
     */
    @Override
    public void onResume() {
        Alog.i(TAG, "->onResume");
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Alog.i(TAG, "->onPause");
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        Alog.i(TAG, "->onDestroy");
        if (webView != null) {
            webView.destroy();
        }
    }

}
