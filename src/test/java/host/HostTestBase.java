package host;

import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;

/**
 * Job tests through the app's own start: each test starts the app from its launcher on a fresh
 * device (AppHost, in a process of its own) and plays the game's part. Subclasses carry
 * {@code @LazyApplication(LazyLoad.ON)}.
 */
@RunWith(HostRunner.class)
public abstract class HostTestBase {
    protected AppHost host;

    @Before
    public void startApp() throws Exception {
        host = AppHost.start();
    }

    /** The JSON after the "|" of a message to the game. */
    protected static JSONObject body(String message) throws Exception {
        return new JSONObject(message.substring(message.indexOf('|') + 1));
    }

    /** Logs in on the login page as a guest; the game's login reply. */
    protected String loginAsGuest() throws Exception {
        host.call("doLogin", "");
        host.click("Guest");
        String reply = AppHost.message("loginCallBack|");
        assertNotNull("no login reply", reply);
        return reply;
    }
}
