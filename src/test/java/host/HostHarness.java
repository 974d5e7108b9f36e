package host;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and plays the Unity game from the script named by the system
 * property harness.script, printing every message the game hears as it comes. Script lines:
 * <pre>
 *   # comment
 *   doLogin ""                               a public method of the game activity and its arguments
 *   advanceFeatures {"domain":"notch",...}   (words, "strings" or JSON values, separated by spaces)
 *   click Guest                              a link (id, text or address) of the open web page
 *   answer &lt;action&gt; &lt;resultCode&gt; [key=value ...]  another app's answer to what the app asked of it
 * </pre>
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
        }
        System.clearProperty(NEXT_LINE);
        UnityPlayer.listener = null;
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
