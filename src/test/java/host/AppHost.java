package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvator.glolib.sdk.notice.NoticeFrameLayout;
import com.obvator.localserver.LocalServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The host's part under Robolectric, as Android does it for the app: starts the local server, the
 * Application from the manifest, the manifest's providers and the launcher activity; starts each
 * activity the app asks for, hands results back, lets time pass on the loopers, and loads pages
 * into the app's web views. It plays the Unity game: calls the game activity's public methods by
 * reflection (from a thread of its own, as Unity does) and clicks links in the open web page.
 * Test classes using it run with {@link HostRunner} and carry {@code @LazyApplication(LazyLoad.ON)}
 * so the app starts here. When the app ends its process to go on in a new one, the host keeps the
 * device's storage and HostRunner runs the test again in a new process.
 */
public class AppHost {
    /** Set while a new process is due: the saved storage of the device. */
    static final String RESTART = "host.restart";
    /** The activities (intent URIs, one a line) the app started before it ended its process. */
    static final String RESTART_INTENTS = "host.restart.intents";
    /** The activities started so far (class names, comma separated), before the new process. */
    static final String RESTART_STARTED = "host.restart.started";
    /** Real time with nothing new after which the app counts as quiet. */
    private static final long QUIET_NANOS = 1_500_000_000L;

    /** Thrown when the app ended its process. */
    public static final class ProcessEnded extends RuntimeException {
        ProcessEnded(String message) {
            super(message);
        }
    }

    /** An activity the host runs, and who asked for it with which request code. */
    private static final class Record {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Record caller;
        int requestCode = -1;
        boolean resumed;
        boolean stopped;
    }

    /** An activity of another app the app asked for (a sign-in, a share); the host answers it. */
    private static final class Outside {
        Record caller;
        Intent intent;
        int requestCode;
    }

    private final List<Record> stack = new ArrayList<>();
    private final List<Outside> outside = new ArrayList<>();
    private final Map<WebView, String> loadedPages = new IdentityHashMap<>();
    private final Set<View> seenNotices = Collections.newSetFromMap(new IdentityHashMap<>());
    private int seenMessages;
    /** The count of messages other threads had posted to the main looper at the last step. */
    private int seenPosts;
    private boolean ended;
    public final Application app;
    /** The activities started since the app's start (over its processes), by class name, in order. */
    public final List<String> started = new ArrayList<>();
    /** The texts of the SDK's top notices shown so far, in order. */
    public final List<String> notices = new ArrayList<>();

    private AppHost() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        LocalServer.start();
        // The device's shared storage, and what the app kept on the device before its process ended.
        ShadowEnvironment.addExternalDir("storage");
        String saved = System.getProperty(RESTART);
        String intents = System.getProperty(RESTART_INTENTS, "");
        String startedBefore = System.getProperty(RESTART_STARTED, "");
        System.clearProperty(RESTART);
        System.clearProperty(RESTART_INTENTS);
        System.clearProperty(RESTART_STARTED);
        if (!startedBefore.isEmpty()) {
            started.addAll(Arrays.asList(startedBefore.split(",")));
        }
        if (saved != null) {
            copy(Paths.get(saved), RuntimeEnvironment.getTempDirectory().getBasePath());
        }
        // The device's Android id, which every device gives its apps.
        android.provider.Settings.Secure.putString(null, android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
        app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        if (intents.isEmpty()) {
            launch(pm.getLaunchIntentForPackage(app.getPackageName()), null, -1);
        } else {
            for (String uri : intents.split("\n")) {
                launch(Intent.parseUri(uri, Intent.URI_INTENT_SCHEME), null, -1);
            }
        }
        settle();
    }

    /** Starts the app from its launcher (or, in a new process, with what the old one started) and runs until it is quiet. */
    public static AppHost start() throws Exception {
        return new AppHost();
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Calls the top-most activity's public method of that name and arity, as Unity does, then settles. */
    public Object call(String name, Object... args) throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            final Activity activity = stack.get(i).controller.get();
            for (final Method method : activity.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    final Object[] converted = convert(method.getParameterTypes(), args, activity);
                    final Object[] result = new Object[1];
                    final Throwable[] failure = new Throwable[1];
                    Thread unity = new Thread(() -> {
                        try {
                            result[0] = method.invoke(activity, converted);
                        } catch (Throwable t) {
                            failure[0] = t;
                        }
                    }, "UnityMain");
                    unity.start();
                    while (unity.isAlive()) {
                        step();
                    }
                    if (failure[0] != null) {
                        throw new IllegalStateException(name + " failed", failure[0]);
                    }
                    settle();
                    return result[0];
                }
            }
        }
        List<String> running = new ArrayList<>();
        for (Record record : stack) {
            running.add(record.controller.get().getClass().getName());
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments on " + running);
    }

    /** Clicks the link of the open web page whose id, text or address is {@code link} (or goes to that url). */
    public void click(String link) throws Exception {
        WebView webView = openWebView();
        if (webView == null) {
            throw new IllegalStateException("no web page is open");
        }
        String page = shadowOf(webView).getLastLoadedUrl();
        String href = link.contains("://") ? link : findLink(page, link);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(webView, href)) {
            webView.loadUrl(href);
        }
        settle();
    }

    /** Clicks the view that shows {@code text} in the dialog on top, as the player does. */
    public void press(String text) {
        for (TextView view : dialogTexts()) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("no open dialog shows " + text);
    }

    /** The text views the dialog on top shows; none while no dialog is open. */
    static List<TextView> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> texts = new ArrayList<>();
        for (View view : dialog == null || !dialog.isShowing() ? List.<View>of() : tree(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown()) {
                texts.add((TextView) view);
            }
        }
        return texts;
    }

    /** Answers the request to another app (by intent action) with a result, as that app would. */
    public void answer(String action, int resultCode, Intent data) {
        for (Outside request : outside) {
            if (action.equals(request.intent.getAction())) {
                outside.remove(request);
                shadowOf(request.caller.controller.get()).receiveResult(request.intent, resultCode, data);
                settle();
                return;
            }
        }
        throw new IllegalStateException("the app asked no other app for " + action);
    }

    /** The requests to other apps the app made and no one answered yet. */
    public List<Intent> outsideRequests() {
        List<Intent> intents = new ArrayList<>();
        for (Outside request : outside) {
            intents.add(request.intent);
        }
        return intents;
    }

    /** The first message to the game whose text starts with {@code prefix}, or null. */
    public static String message(String prefix) {
        List<String> found = messages(prefix);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The messages to the game (their text) that start with {@code prefix}, oldest first. */
    public static List<String> messages(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                String text = m.substring(m.indexOf(": ") + 2);
                if (text.startsWith(prefix)) {
                    found.add(text);
                }
            }
        }
        return found;
    }

    /** Whether the app ended its process for good. */
    public boolean ended() {
        return ended;
    }

    /** The page the open web view shows, as the browser reads it. */
    public String page() throws Exception {
        WebView webView = openWebView();
        return webView == null ? null : read(shadowOf(webView).getLastLoadedUrl());
    }

    /** The address the open web view loaded last, or null. */
    public String pageUrl() {
        WebView webView = openWebView();
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Lets the app run until it is quiet: time passes on the main looper, background threads get
     * real time, started activities run, finished ones end and hand back their result, and pages
     * the web views load are reported loaded. The app is quiet after 40 steps and 1.5 s of real
     * time with nothing new, longer than the one-second delays its background timers wait.
     */
    public void settle() {
        int quiet = 0;
        long quietSince = System.nanoTime();
        for (int i = 0; i < 3000 && (quiet < 40 || System.nanoTime() - quietSince < QUIET_NANOS) && !ended; i++) {
            if (step()) {
                quiet = 0;
                quietSince = System.nanoTime();
            } else {
                quiet++;
            }
        }
    }

    /** One turn of the host; true when something happened. */
    private boolean step() {
        int posts = ShadowHostMessageQueue.postsFromThreads.get();
        boolean busy = posts != seenPosts || !shadowOf(Looper.getMainLooper()).isIdle();
        seenPosts = posts;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Robolectric records every start twice; the host reads only the list that keeps its request
        // code (-1 without one), newest last, so each start is launched once, even from a thread
        // while no activity is left.
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            starts.add(0, next);
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            endProcess(starts);
            return false;
        }
        for (ShadowActivity.IntentForResult start : starts) {
            launch(start.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), start.requestCode);
            busy = true;
        }
        for (Record record : new ArrayList<>(stack)) {
            if (record.controller.get().isFinishing()) {
                end(record);
                busy = true;
            }
        }
        busy |= loadPages();
        for (View view : addedViews()) {
            if (view instanceof NoticeFrameLayout && seenNotices.add(view)) {
                notices.add(((NoticeFrameLayout) view).getTopNoticeView().getText().toString());
                busy = true;
            }
        }
        synchronized (UnityPlayer.messages) {
            busy |= seenMessages != UnityPlayer.messages.size();
            seenMessages = UnityPlayer.messages.size();
        }
        return busy;
    }

    /**
     * The app ended its process: its activities are gone. Activities it started just before go on
     * in a new process (HostRunner runs the test again), with the device's storage kept.
     */
    private void endProcess(List<ShadowActivity.IntentForResult> starts) {
        ended = true;
        stack.clear();
        StringBuilder intents = new StringBuilder();
        for (ShadowActivity.IntentForResult start : starts) {
            intents.append(intents.length() > 0 ? "\n" : "").append(start.intent.toUri(Intent.URI_INTENT_SCHEME));
        }
        if (intents.length() == 0) {
            System.out.println("host: the app ended its process");
            return;
        }
        try {
            Path saved = Files.createTempDirectory("host-storage");
            copy(RuntimeEnvironment.getTempDirectory().getBasePath(), saved);
            System.setProperty(RESTART_INTENTS, intents.toString());
            System.setProperty(RESTART_STARTED, String.join(",", started));
            System.setProperty(RESTART, saved.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("host: the app ended its process; a new one starts " + intents);
        throw new ProcessEnded("the app goes on in a new process");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private void launch(Intent intent, Record caller, int requestCode) {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || info.activityInfo == null) {
                Outside request = new Outside();
                request.caller = caller;
                request.intent = intent;
                request.requestCode = requestCode;
                outside.add(request);
                System.out.println("host: the app asks another app for " + intent);
                return;
            }
            name = info.activityInfo.name;
        }
        Record previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && previous.resumed) {
            previous.controller.pause();
            previous.resumed = false;
        }
        Record record = new Record();
        record.intent = intent;
        record.caller = caller;
        record.requestCode = requestCode;
        try {
            record.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(record);
        started.add(name);
        System.out.println("host: starts " + name);
        record.controller.setup();
        record.resumed = true;
        if (previous != null && !previous.stopped) {
            previous.controller.stop();
            previous.stopped = true;
        }
    }

    /** Ends a finished activity; its caller gets the result and, if now on top, comes back. */
    private void end(Record record) {
        boolean wasTop = record == stack.get(stack.size() - 1);
        if (record.resumed) {
            record.controller.pause();
        }
        if (!record.stopped) {
            record.controller.stop();
        }
        record.controller.destroy();
        stack.remove(record);
        Activity activity = record.controller.get();
        if (record.requestCode >= 0 && record.caller != null && stack.contains(record.caller)) {
            shadowOf(record.caller.controller.get()).receiveResult(record.intent,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Record back = stack.get(stack.size() - 1);
            if (back.stopped) {
                back.controller.restart();
                back.stopped = false;
            }
            if (!back.resumed) {
                back.controller.resume();
                back.resumed = true;
            }
        }
    }

    /** Reports each newly loaded page of the app's web views as loaded. */
    private boolean loadPages() {
        boolean loaded = false;
        for (WebView webView : webViews()) {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(loadedPages.get(webView)) && shadowOf(webView).getWebViewClient() != null) {
                loadedPages.put(webView, url);
                // Robolectric's performSuccessfulPageLoadClientCallbacks only affects later loads.
                shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                loaded = true;
            }
        }
        return loaded;
    }

    /** The app's live web views: in its activities and in the windows it added. */
    private List<WebView> webViews() {
        List<View> roots = new ArrayList<>();
        for (Record record : stack) {
            roots.add(record.controller.get().getWindow().getDecorView());
        }
        roots.addAll(addedViews());
        List<WebView> found = new ArrayList<>();
        for (View root : roots) {
            for (View view : tree(root)) {
                if (view instanceof WebView && !shadowOf((WebView) view).wasDestroyCalled() && !found.contains(view)) {
                    found.add((WebView) view);
                }
            }
        }
        return found;
    }

    /** The views the app added through the window manager, over its activities. */
    private List<View> addedViews() {
        if (stack.isEmpty()) {
            return List.of();
        }
        WindowManager wm = (WindowManager) top().getSystemService(android.content.Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The view and every view inside it, each before its children. */
    static List<View> tree(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(tree(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /** The web view opened last that shows a page. */
    private WebView openWebView() {
        List<WebView> views = webViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (shadowOf(views.get(i)).getLastLoadedUrl() != null) {
                return views.get(i);
            }
        }
        return null;
    }

    private static final Pattern LINK = Pattern.compile("<a\\s([^>]*)>(.*?)</a>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /** Reads the page as the browser would and finds the link by id, text or a part of its address. */
    private static String findLink(String page, String link) throws Exception {
        String html = read(page);
        Matcher m = LINK.matcher(html);
        while (m.find()) {
            String href = attribute(m.group(1), "href");
            if (href == null) {
                continue;
            }
            href = href.replace("&amp;", "&");
            if (link.equals(attribute(m.group(1), "id")) || link.equals(m.group(2).trim()) || href.contains(link)) {
                return href.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? href : new URL(new URL(page), href).toString();
            }
        }
        throw new IllegalStateException("no link " + link + " on " + page);
    }

    /** Fetches a page as the browser does, which escapes what may not stand in a URL as it is. */
    private static String read(String url) throws IOException {
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            escaped.append(c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 ? String.format("%%%02X", b & 0xff) : String.valueOf(c));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(escaped.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(attributes);
        return m.find() ? m.group(1) : null;
    }

    /** Script words as the method's argument types; a Context is the activity called, as Unity passes its own. */
    private static Object[] convert(Class<?>[] types, Object[] args, Activity activity) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (!(a instanceof String) || t == String.class) {
                out[i] = a;
            } else if (android.content.Context.class.isAssignableFrom(t)) {
                out[i] = activity;
            } else if (t == int.class || t == Integer.class) {
                out[i] = Integer.parseInt((String) a);
            } else if (t == long.class || t == Long.class) {
                out[i] = Long.parseLong((String) a);
            } else if (t == boolean.class || t == Boolean.class) {
                out[i] = Boolean.parseBoolean((String) a);
            } else if (t == float.class || t == Float.class) {
                out[i] = Float.parseFloat((String) a);
            } else if (t == double.class || t == Double.class) {
                out[i] = Double.parseDouble((String) a);
            } else {
                out[i] = a;
            }
        }
        return out;
    }
}
