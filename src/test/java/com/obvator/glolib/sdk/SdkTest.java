package com.obvator.glolib.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obvator.glolib.sdk.callback.LoginCenterCallback;
import com.obvator.glolib.sdk.callback.UserCenterCallback;
import com.obvator.glolib.sdk.login.model.YGSDKLoginResult;
import com.obvator.glolib.sdk.notice.NoticeFrameLayout;
import com.obvator.glolib.sdk.utils.PrefUtils;
import com.obvator.localserver.LocalServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SDK started as the application starts it, a plain activity, the local server, and ways to drive the views. */
public abstract class SdkTest {
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Retrofit answers on the main thread, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        YGSDKApplication.getInstance().onCreate(app, app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YGSDK.getInstance().viewList.clear();
        waitFor(() -> YGSDK.getInstance().isInitFinish(activity));
        YGSDK.getInstance().setLoginCallback(new LoginCenterCallback() {
            public void onSuccess(YGSDKLoginResult result) {
                events.add("login " + result.getOpenid() + " " + result.getAccess_token());
            }

            public void onCancel() {
                events.add("cancel");
            }

            public void onError() {
                events.add("error");
            }
        });
        YGSDK.getInstance().setUserCenterCallback(new UserCenterCallback() {
            public void onSuccess() {
                events.add("bound");
            }

            public void onCancel() {
                events.add("bind cancel");
            }

            public void onError() {
                events.add("bind error");
            }
        });
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    WebView webView() {
        return ((View) YGSDK.getInstance().loginActivityResult).findViewById(R.id.webView);
    }

    /** Fetches the page the web view loaded and clicks the link with this id, as the WebView would. */
    void click(String id) throws Exception {
        WebView webView = webView();
        String html;
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(id + " link on the page", link.find());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1).replace("&amp;", "&"));
    }

    boolean noticeShown(int text) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof NoticeFrameLayout
                    && ((NoticeFrameLayout) view).getTopNoticeView().getText().toString().equals(activity.getString(text))) {
                return true;
            }
        }
        return false;
    }

    YGSDKLoginResult stored() {
        return PrefUtils.getObject("PREF_LOGIN_RESULT", YGSDKLoginResult.class);
    }

    /** Lets the notices run to their end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    YGSDKLoginResult guestLogin() throws Exception {
        events.clear();
        YGSDK.getInstance().login(activity);
        click("Guest");
        waitFor(() -> !events.isEmpty());
        settle();
        return stored();
    }

    String autoLogin(YGSDKLoginResult result) throws Exception {
        PrefUtils.putObject("PREF_LOGIN_RESULT", result);
        events.clear();
        YGSDK.getInstance().login(activity);
        waitFor(() -> !events.isEmpty());
        settle();
        return events.get(0);
    }

    void googleResult(String code) {
        Intent data = new Intent();
        if (code != null) {
            data.putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, code);
        }
        YGSDK.getInstance().onActivityResult(activity, 2019, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }
}
