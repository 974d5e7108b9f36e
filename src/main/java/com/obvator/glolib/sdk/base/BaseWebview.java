/*
 * Hosts a WebView in a full-screen overlay window for SDK pages, and leaves the URL, navigation
 * decisions and error reactions to subclasses through abstract hooks. A subclass constructs it,
 * calls init to check connectivity and load getURLRequest, then calls addView to attach the
 * overlay to the activity's window manager; finishView tears it down. The private WebViewClient
 * reports page start, finish and errors to the status listener, swaps in a bundled error page on
 * failures, and reveals the page and close button only once loading finishes. File picks from the
 * page go through a system chooser whose result must be passed back into onActivityResult.
 */
package com.obvator.glolib.sdk.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.YGSDK;
import com.obvator.glolib.sdk.callback.CallbackManager;
import com.obvator.glolib.sdk.callback.StatusListener;
import com.obvator.glolib.sdk.callback.YGSDKOnClickListener;
import com.obvator.glolib.sdk.utils.Alog;
import com.obvator.glolib.sdk.utils.LocaleManager;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.glolib.sdk.utils.ResourceLoaderUtil;
import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.glolib.sdk.utils.YGSDKDialog;
import com.obvator.glolib.sdk.webview.model.WebviewInfo;

import java.net.HttpURLConnection;
import java.util.Iterator;

public abstract class BaseWebview extends FrameLayout {

    public static final String TAG = BaseWebview.class.getSimpleName();

    protected WebView webView;
    protected ImageButton closeBtn;
    protected Context context;
    protected Activity activity;
    protected View view;
    protected String device_id;
    /**
     * Created on the first network-error report and reused afterwards; onDestroy dismisses it.
     */
    private Dialog dialogNetwork;
    protected StatusListener listener;
    /**
     * Pending page callback for a single-file pick, set by the openFileChooser overloads and
     * cleared once onActivityResult delivers a result or a cancel.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser, answered and cleared the same way as uploadFile.
     */
    private ValueCallback<Uri[]> uploadFiles;

    protected WindowManager windowManager;
    /**
     * Only the single-argument constructor fills this; the WebviewInfo constructor leaves it null.
     */
    protected WindowManager.LayoutParams layoutParams;

    protected ProgressBar progressLoading;
    protected WebviewInfo webviewInfo;

    /**
     * Sends a step report to the status listener, falling back to the one registered in
     * CallbackManager and keeping it in listener for later calls. With no listener the report is
     * dropped, and any exception is logged rather than thrown, so callers can report from inside
     * error paths.
     */
    protected void UpdateStatus(String funcName, String channelName, int statusCode, String statusMsg) {

        try {

            if (listener == null)
                listener = CallbackManager.getStatusListener();

            if (listener == null) {
                return;
            }

            YGSDKStatus status = new YGSDKStatus(funcName, channelName, statusCode, statusMsg);
            listener.onStatusUpdate(status);

        } catch (Exception e) {
            Alog.e(TAG, "" + e.getMessage());
        }
    }

    public BaseWebview(Activity activity) {
        super(activity);
        windowManager = (WindowManager) activity.
                getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;

        // FLAG_NOT_FOCUSABLE keeps this window from taking key input focus, and FLAG_FULLSCREEN
        // hides the status bar while the overlay is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        this.activity = activity;
        // The application context serves strings, preferences and connectivity checks, while
        // activity is kept for inflation, dialogs and the file chooser.
        context = activity.getApplicationContext();
        // The resource loader gets the activity before the layout id is looked up on the next
        // line.
        ResourceLoaderUtil.setmContext(activity);
        // Inflating with this as root attaches the layout to this FrameLayout and returns it, so
        // view is this object itself; the lookups below depend on the layout holding these ids.
        view = LayoutInflater.from(activity).inflate(getResources().getLayout(ResourceLoaderUtil.getLayoutId("ygsdk_fragment_login")), this);
        webView = view.findViewById(R.id.webView);
        closeBtn = view.findViewById(R.id.viewClose);
        progressLoading = view.findViewById(R.id.progressLoading);
    }

    /**
     * Unlike the other constructor, this one inflates the webview layout, keeps webviewInfo to
     * control the close button, and builds no window layout params.
     */
    public BaseWebview(Activity activity, WebviewInfo webviewInfo) {
        super(activity);
        this.webviewInfo = webviewInfo;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.activity = activity;
        context = activity.getApplicationContext();

        ResourceLoaderUtil.setmContext(activity);
        view = LayoutInflater.from(activity).inflate(getResources().getLayout(ResourceLoaderUtil.getLayoutId("ygsdk_fragment_webview")), this);
        webView = view.findViewById(R.id.webView);
        closeBtn = view.findViewById(R.id.viewClose);
        progressLoading = view.findViewById(R.id.progressLoading);

    }

    protected abstract void onViewCreated();

    protected abstract void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    protected abstract void onPageStarted(WebView webView, String url, Bitmap favicon);

    protected abstract void onPageFinished(WebView webView, String url);

    protected abstract boolean onShouldOverrideUrlLoading(WebView webView, String url);

    protected abstract void onJavaScriptInteract(String action, String value);

    protected abstract void clickConnectAgain();

    protected abstract String getURLRequest();

    /**
     * Delivers the chooser result to whichever upload callback is pending. Request code 0 matches
     * openFileChooseProcess; a RESULT_OK without data gives the callback null, a cancel gives null
     * to both callbacks, and any other result code leaves them pending. Each callback is cleared
     * after use, so it is answered at most once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The multi-file callback still gets a one-element array, holding only the
                    // single Uri from the result, or null when the result has none.
                    uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }


    /**
     * Only the network dialog is dismissed here; the WebView and overlay window are released by
     * finishView.
     */
    protected void onDestroy() {
        Alog.i(TAG, "onDestroy");
        if (dialogNetwork != null) {
            dialogNetwork.dismiss();
        }
    }

    /**
     * Attaches the layout as its own window and records it in the SDK's shared viewList so that
     * finishView can remove it. Nothing happens while the activity is finishing, and a failed add
     * is logged with the list left unchanged.
     */
    protected void addView() {
        Alog.i(TAG, "->addView: windowManager=" + windowManager + " view=" + view + " layoutParams=" + layoutParams + " activity=" + activity);
        if (windowManager != null && !activity.isFinishing()) {
            try {
                Alog.i(TAG, "->addView");
                windowManager.addView(view, layoutParams);
                YGSDK.getInstance().viewList.add(view);
            } catch (Exception ex) {
                ex.printStackTrace();
                Alog.e(TAG, "->addView error:" + ex.getMessage());
            }
        }


    }

    /**
     * Destroys the WebView and removes every view in the shared viewList from the window manager,
     * not only this one, emptying the list as it goes. Because webView becomes null, later calls
     * cannot assume it exists; hideWebView and showWebView check for that.
     */
    protected void finishView() {
        Alog.i(TAG, "finishView");
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (windowManager != null) {
            Alog.i(TAG, "finishView.removeView");
            try {
                if(YGSDK.getInstance().viewList.size() != 0){
                    Alog.i(TAG, "finishView.removeView viewList.size()="+YGSDK.getInstance().viewList.size());
                    Iterator<View> iterator = YGSDK.getInstance().viewList.iterator();
                    while (iterator.hasNext()){
                        View addedView = iterator.next();
                        // If removeView throws, the loop stops and the remaining views stay both
                        // attached and listed.
                        windowManager.removeView(addedView);
                        iterator.remove();
                    }
                    Alog.i(TAG, "finishView.removeView clear viewList");
                    YGSDK.getInstance().viewList.clear();
                }else{
                    // An empty list is only logged; nothing is removed.
                    Alog.e(TAG,"finishView.removeView error:YGSDK.getInstance().viewList==null");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Alog.e(TAG, "finishView.removeView error:" + ex.getMessage());
            }

        }
    }

    /**
     * Reports end_create_view with status 1 when offline or when setup throws, and 0 when online.
     * The view type is passed as the status message.
     */
    protected void init(String viewType) {
        Alog.i(TAG, "->init");
        try {
            if (!Utils.isOnline(context)) {
                try {
                    UpdateStatus(Constants.LoginStep.END_CREATE_VIEW, ChData.getChannelName(), 1, viewType);
                }catch (Exception e1){
                    Alog.e(TAG, "->init UpdateStatus exception:" + e1.getMessage());
                }
                // Offline, the page is never loaded; the dialog's try-again button hands control
                // to the subclass through clickConnectAgain.
                showDialogNetworkError();
            } else {
                try {
                    UpdateStatus(Constants.LoginStep.END_CREATE_VIEW, ChData.getChannelName(), 0, viewType);
                }catch (Exception e2){
                    Alog.e(TAG, "->init UpdateStatus exception:" + e2.getMessage());
                }
                // The stored ad id is read before getURLRequest runs, so a subclass can use
                // device_id when building the URL.
                device_id = PrefUtils.getString(Constants.PREF_ADS_ID_GG);
                setUpWebView(getURLRequest());
            }
        } catch (Exception ez) {
            try {
                UpdateStatus(Constants.LoginStep.END_CREATE_VIEW, ChData.getChannelName(), 1, viewType);
            }catch (Exception e3){
                Alog.e(TAG, "->init UpdateStatus exception:" + ez.getMessage());
            }
            ez.printStackTrace();
            Alog.e(TAG, ez.getMessage());
        }
    }

    public void setFullScreen() {
        Alog.i(TAG, "->setFullScreen");
        webView.setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes width and height in dp and converts each to pixels using the screen density,
     * truncating fractions; at density 2.0, 300 by 200 dp becomes 600 by 400 px.
     */
    public void setSize(int width, int height) {
        Alog.i(TAG, "->setSize width:" + width + " height:" + height);
        int heightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, view.getResources().getDisplayMetrics());
        int widthPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, view.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = widthPixel;
        layoutParams.height = heightPixel;
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the WebView as fractions of the activity content view's measured size; with a 1080 px
     * wide content view, 0.5 gives 540 px. Before the content view is measured its size is 0, so
     * the WebView gets 0 as well.
     */
    public void setSize(double widthPercent, double heightPercent) {
        Alog.i(TAG, "->setSize widthPercent:" + widthPercent + " heightPercent:" + heightPercent);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = (int) (activity.findViewById(android.R.id.content).getMeasuredWidth() * widthPercent);
        layoutParams.height = (int) (activity.findViewById(android.R.id.content).getMeasuredHeight() * heightPercent);
        webView.setLayoutParams(layoutParams);
    }


    /**
     * Hides the page and close button together without destroying them; the null checks cover
     * calls made after finishView.
     */
    protected void hideWebView() {
        Alog.i(TAG, "->hideWebView");
        if (webView != null) {
            webView.setVisibility(INVISIBLE);
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(INVISIBLE);
        }
    }

    protected void showWebView() {
        Alog.i(TAG, "->showWebView");
        if (webView != null) {
            webView.setVisibility(VISIBLE);
        }
        if (closeBtn != null) {
            closeBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds the offline dialog on first use and makes it non-cancelable, so back presses and
     * outside taps do not close it; cancel tears the overlay down through finishView and try again
     * goes to clickConnectAgain. Later calls reuse the dialog and show it after 500 ms if it is
     * not already on screen.
     */
    protected void showDialogNetworkError() {
        Alog.i(TAG, "->showDialogNetworkError");
        if (dialogNetwork == null) {
            Alog.i(TAG, "->showDialogNetworkError dialogNetwork == null");
            dialogNetwork = YGSDKDialog.showDialog(activity, context.getString(R.string.please_check_connect_internet),
                    context.getString(R.string.ygsdk_cancel), context.getString(R.string.ygsdk_try_again),
                    new YGSDKOnClickListener() {
                        @Override
                        public void onClick() {
                            Alog.d(TAG, "onClick: Cancel");
                            finishView();
                        }
                    },
                    new YGSDKOnClickListener() {
                        @Override
                        public void onClick() {
                            clickConnectAgain();
                        }
                    });
            dialogNetwork.setCancelable(false);

        } else {
            Alog.i(TAG, "->showDialogNetworkError dialogNetwork != null");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dialogNetwork.isShowing()) {
                        dialogNetwork.show();
                    }
                }
            }, 500);

        }
    }


    /**
     * Both clients are installed before loadUrl, so the first navigation is already reported, and
     * the view is hidden until onPageFinished shows it. Remote debugging of page contents is
     * turned on only for debuggable builds, and software rendering is forced on KitKat and later.
     * The settings after loadUrl disable saved passwords and form data and bypass the HTTP cache.
     */
    private void setUpWebView(String url) {

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new DialogWebViewClient());
        webView.setWebChromeClient(new YGSDKWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl(url);
        hideWebView();
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        if (url != null) {
            Alog.d("URL_WEBVIEW", url + " ");
        }
    }

    /**
     * Opens a system chooser for any openable file type; request code 0 is what onActivityResult
     * checks, so the host activity has to forward its result there.
     */
    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Upload File"), 0);
    }

    /**
     * Links WebView events to the subclass hooks and to status reports; each report is wrapped so
     * that a reporting failure cannot stop the event handling.
     */
    private class DialogWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Alog.i(TAG, "shouldOverrideUrlLoading Redirect URL: " + url);
            if (webviewInfo == null) {
                closeBtn.setVisibility(INVISIBLE);
            } else {
                if (webviewInfo.isShowCloseBtn()) {
                    closeBtn.setVisibility(INVISIBLE);
                }
            }
            return onShouldOverrideUrlLoading(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description,
                                    String failingUrl) {

            // Reports the error code with the host and path of the failing URL, runs the subclass
            // hook, then blanks the page and loads the bundled error page with the current
            // language as a query parameter.
            try{
                UpdateStatus(Constants.WebStep.WEBVIEW_ERROR, ChData.getChannelName(), errorCode,"{url:"+getHostAndPath(failingUrl)+",error:"+(description==null?"":description)+"}");
            }catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
            Alog.i(TAG, "onReceivedError: " + failingUrl);
            BaseWebview.this.onReceivedError(view, errorCode, description, failingUrl);

            webView.loadUrl("about:blank");
            String lang = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
            webView.loadUrl("file:///android_asset/html/errorPage.html?language=" + lang);
        }


        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Alog.e(TAG, "->onReceivedHttpError: view.getUrl()=" + view.getUrl() + " errorResponse.getReasonPhrase()=" + errorResponse.getReasonPhrase());
            // Every HTTP error is reported with status 1, subresource failures included, but the
            // page is replaced only when the failing request is the page URL itself.
            try{
                UpdateStatus(Constants.WebStep.WEBVIEW_ERROR, ChData.getChannelName(), 1,"{url:"+getHostAndPath(view.getUrl())+",req:"+getHostAndPath(request.getUrl())+",error:"+errorResponse.getReasonPhrase()+",state:"+errorResponse.getStatusCode()+"}");
            }catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }

            super.onReceivedHttpError(view, request, errorResponse);
            try {

                Alog.e(TAG, "->onReceivedHttpError Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);

                String lang = LocaleManager.getInstance().getLanguage(YGSDKContext.getApplicationContext());
                // Only show the error page when the failing request is the main page itself
                Uri pageUri = Uri.parse(view.getUrl());
                Uri requestUri = request.getUrl();
                if (pageUri.equals(requestUri)){

                    // Below Android M the reason phrase is matched for 404, 500 or Error; from M
                    // on, the numeric code must be exactly 404 or 500, so other codes such as 403
                    // leave the page as it is.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (errorResponse.getReasonPhrase().contains("404") ||
                                errorResponse.getReasonPhrase().contains("500") ||
                                errorResponse.getReasonPhrase().contains("Error")) {
                            view.loadUrl("about:blank");
                            view.loadUrl("file:///android_asset/html/errorPage.html?language=" + lang);

                        }
                    } else {
                        int status_code = errorResponse.getStatusCode();
                        if (HttpURLConnection.HTTP_NOT_FOUND == status_code || HttpURLConnection.HTTP_INTERNAL_ERROR == status_code) {
                            view.loadUrl("about:blank");
                            view.loadUrl("file:///android_asset/html/errorPage.html?language=" + lang);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Alog.e(TAG, "->onReceivedHttpError catch e.getMessage:" + e.getMessage());
            }
        }

        /**
         * Shortens a URL to host followed by path for status messages, dropping scheme, query and
         * fragment; a URL with host h and path /p gives h/p. A missing host or path appears as the
         * text null, and a parse failure returns the input unchanged.
         */
        private String getHostAndPath(String url){
            try{
                Uri uri = Uri.parse(url);
                return uri.getHost()+""+uri.getPath();
            }catch (Exception ez){
                Alog.e(TAG, ez.getMessage());
            }
            return url;
        }
        /**
         * Same shortening for a Uri, falling back to its full string form.
         */
        private String getHostAndPath(Uri uri){
            try{
                return uri.getHost()+""+uri.getPath();
            }catch (Exception ez){
                Alog.e(TAG, ez.getMessage());
            }
            return uri.toString();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The subclass hook runs before the status report here, whereas onPageFinished calls
            // its hook last.
            Alog.i(TAG, "Webview onPageStarted: " + url);
            super.onPageStarted(webView, url, favicon);
            BaseWebview.this.onPageStarted(webView, url, favicon);
            try {
                UpdateStatus(Constants.WebStep.ON_PAGE_STARTED, ChData.getChannelName(), 0,"{url:"+getHostAndPath(url)+"}");
            }catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }

        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            // Reveals the page, hides the spinner and shows the close button under the same
            // webviewInfo rule that hides it on navigation, then calls the subclass hook last so
            // that it sees the final visibility.
            Alog.i(TAG, "Webview onPageFinished: " + url);
            super.onPageFinished(webView, url);
            try {
                UpdateStatus(Constants.WebStep.ON_PAGE_FINISHED, ChData.getChannelName(), 0,"{url:"+getHostAndPath(url)+"}");
            }catch (Exception e){
                Alog.e(TAG, e.getMessage());
            }
            BaseWebview.this.webView.setVisibility(VISIBLE);
            progressLoading.setVisibility(GONE);
            if (webviewInfo == null) {
                closeBtn.setVisibility(VISIBLE);
            } else {
                if (webviewInfo.isShowCloseBtn()) {
                    closeBtn.setVisibility(VISIBLE);
                }
            }

            BaseWebview.this.onPageFinished(webView, url);
        }
    }

    /**
     * Routes page file pickers to the system chooser, storing the page's callback until
     * onActivityResult answers it.
     */
    private class YGSDKWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
            Alog.i("YGSDKWebChromeClient", "openFileChooser 3.0+");
            uploadFile = uploadMsgs;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs) {

            Alog.i("YGSDKWebChromeClient", "openFileChooser <3.0");
            uploadFile = uploadMsgs;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Alog.i("YGSDKWebChromeClient", "openFileChooser >4.1.1");
            uploadFile = uploadMsg;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client will answer filePathCallback,
            // which onActivityResult does; fileChooserParams is not read, so the intent always
            // asks for any file type.
            Alog.i("YGSDKWebChromeClient", "openFileChooser >=5.0:" + filePathCallback.toString());
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            return true;
        }
    }
}
