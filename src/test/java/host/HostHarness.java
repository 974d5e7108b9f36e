package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.unity3d.player.UnityPlayer;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Starts the app as Android does and plays the Unity game from the script named by the system
 * property harness.script, printing every message the game hears as it comes. Script lines:
 * <pre>
 *   # comment
 *   doLogin ""                               a public method of the game activity and its arguments
 *   advanceFeatures {"domain":"notch",...}   (words, "strings" or JSON values, separated by spaces)
 *   click Guest                              a link (id, text or address) of the open web page
 *   answer &lt;action&gt; &lt;resultCode&gt; [key=value ...]  another app's answer to what the app asked of it
 *   press OK                                 a button (its text) of the dialog on top
 *   key back                                 a key the player presses (KEYCODE_ name)
 *   grant android.permission.CAMERA          the player allows the app a permission in the settings
 * </pre>
 * After each line it prints what the player then sees that the game does not hear: a toast, the
 * SDK's notice at the top, a dialog's texts, the web page opened or closed, the app's views laid
 * over the game and the events sent to the tracking services.
 * When the app ends its process to go on in a new one, the script goes on there after the line it
 * was at. Not named *Test, so "mvn test" runs it only when asked (-Dtest=HostHarness).
 */
@RunWith(HostRunner.class)
@LazyApplication(LazyLoad.ON)
public class HostHarness {
    /** The script line to go on with in a new process of the app. */
    private static final String NEXT_LINE = "host.script.next";

    @Test
    public void run() throws Exception {
        String script = System.getProperty("harness.script");
        if (script == null) {
            System.out.println("host: no -Dharness.script given");
            return;
        }
        UnityPlayer.listener = (gameObject, method, message) -> System.out.println(gameObject + "." + method + ": " + message);
        if (Boolean.getBoolean("harness.log")) {
            ShadowLog.stream = System.out;
        }
        int next = System.getProperty(AppHost.RESTART) == null ? 0 : Integer.getInteger(NEXT_LINE, 0);
        AppHost host = AppHost.start();
        Seen seen = new Seen();
        seen.report(host);
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        for (int i = next; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            System.setProperty(NEXT_LINE, String.valueOf(i + 1));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = words(line);
            String command = words.remove(0);
            if (command.equals("click")) {
                host.click(words.get(0));
            } else if (command.equals("press")) {
                host.press(words.get(0));
            } else if (command.equals("key")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + words.get(0).toUpperCase(Locale.ROOT));
                host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                host.settle();
            } else if (command.equals("grant")) {
                shadowOf(host.app).grantPermissions(words.get(0));
            } else if (command.equals("answer")) {
                Intent data = null;
                for (String pair : words.subList(2, words.size())) {
                    data = data == null ? new Intent() : data;
                    data.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                host.answer(words.get(0), Integer.parseInt(words.get(1)), data);
            } else {
                Object result = host.call(command, words.toArray());
                if (result != null) {
                    System.out.println("=> " + result);
                }
            }
            seen.report(host);
        }
        System.clearProperty(NEXT_LINE);
        UnityPlayer.listener = null;
    }

    /** What the player saw so far; report prints what changed. */
    private static final class Seen {
        int toasts;
        int notices;
        Dialog dialog;
        boolean dialogShown;
        String page;
        List<String> views = new ArrayList<>();
        int afEvents;
        int firebaseEvents;

        void report(AppHost host) {
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("host: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            for (String notice : host.notices.subList(notices, host.notices.size())) {
                System.out.println("host: notice \"" + notice + "\"");
            }
            notices = host.notices.size();
            Dialog latest = ShadowDialog.getLatestDialog();
            boolean shown = latest != null && latest.isShowing();
            if (latest != dialog || shown != dialogShown) {
                List<String> texts = new ArrayList<>();
                for (TextView view : AppHost.dialogTexts()) {
                    if (view.getText().length() > 0) {
                        texts.add(view.getText().toString());
                    }
                }
                System.out.println(shown ? "host: dialog " + texts : "host: dialog closed");
                dialog = latest;
                dialogShown = shown;
            }
            String url = host.pageUrl();
            if (!Objects.equals(url, page)) {
                System.out.println(url == null ? "host: page closed" : "host: page " + url);
                page = url;
            }
            List<String> now = new ArrayList<>();
            for (View view : host.top() == null ? List.<View>of() : AppHost.tree(host.top().getWindow().getDecorView())) {
                // The app's own views laid into the activity, such as the video player.
                if (view.getClass().getName().startsWith("com.obvator.")) {
                    now.add(view.getClass().getSimpleName());
                }
            }
            for (String view : now) {
                if (!views.contains(view)) {
                    System.out.println("host: shows " + view);
                }
            }
            for (String view : views) {
                if (!now.contains(view)) {
                    System.out.println("host: removed " + view);
                }
            }
            views = now;
            afEvents = printNew("AppsFlyer", AppsFlyerLib.loggedEvents, afEvents);
            firebaseEvents = printNew("Firebase", FirebaseAnalytics.loggedEvents, firebaseEvents);
        }

        /** Prints the service's events after the first {@code seen}; how many there are now. */
        private static int printNew(String service, List<?> events, int seen) {
            synchronized (events) {
                for (Object event : events.subList(seen, events.size())) {
                    System.out.println("host: " + service + " event " + event);
                }
                return events.size();
            }
        }
    }

    /** Splits a line into words; a "string" is one word (unquoted), a {..} or [..] JSON value too. */
    static List<String> words(String line) throws Exception {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            int end;
            if (c == '"') {
                end = i + 1;
                while (line.charAt(end) != '"') {
                    end += line.charAt(end) == '\\' ? 2 : 1;
                }
                end++;
                words.add((String) new JSONTokener(line.substring(i, end)).nextValue());
            } else if (c == '{' || c == '[') {
                int depth = 0;
                boolean inString = false;
                end = i;
                do {
                    char d = line.charAt(end);
                    if (inString) {
                        if (d == '\\') {
                            end++;
                        } else if (d == '"') {
                            inString = false;
                        }
                    } else if (d == '"') {
                        inString = true;
                    } else if (d == '{' || d == '[') {
                        depth++;
                    } else if (d == '}' || d == ']') {
                        depth--;
                    }
                    end++;
                } while (depth > 0);
                words.add(line.substring(i, end));
            } else {
                end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end++;
                }
                words.add(line.substring(i, end));
            }
            i = end;
        }
        return words;
    }
}
