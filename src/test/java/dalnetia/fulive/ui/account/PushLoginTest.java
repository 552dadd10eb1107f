/*
 * Checks two login side effects that arrive asynchronously, which is why every check polls with
 * waitFor. After a login, the push channel id saved by the push setup must reach the server log
 * under the user's hub id. After a restart of server and app, the analytics event list from
 * AnalyticsTest must record both a login and a startApp event.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.content.SharedPreferences;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.ServerLog;
import dalnetia.fulive.comm.AnalyticsTest;
import dalnetia.fulive.comm.support.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** After a login the push binding reaches the server (deviceLogin), and Umeng hears of the login. */
@RunWith(RobolectricTestRunner.class)
public class PushLoginTest extends AccountTestSupport {

    @Test
    public void loginSendsThePushIdsToTheServer() throws Exception {
        SharedPreferences push = main.getSharedPreferences(AppConstants.PUSH_PREFS_NAME, Context.MODE_PRIVATE);
        // The channel id is written to the push prefs in the background; waiting first ensures
        // there is an id to look for after login.
        waitFor(() -> push.getString("channelId", null) != null);
        String channel = push.getString("channelId", null);

        login(newUser("secret1"), "secret1");

        // The hub user id saved during login is the key under which the server logs the device
        // binding.
        String hub = UserPrefs.getPref(main, "TempUserLoginInfo", "tempHubUserId");
        waitFor(() -> {
            try {
                String got = ServerLog.read();
                // Both the hub key and the channel id must appear; a log read that throws while
                // the file is being written returns false so waitFor retries instead of failing.
                return got.contains("\"" + hub + "\":[{") && got.contains("\"channelId\":\"" + channel + "\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void umengHearsTheLoginOfTheNextStart() throws Exception {
        login(newUser("secret2"), "secret2");
        // Counting events before the restart lets newEvents look only at those logged after it, so
        // the login event of this first start cannot satisfy the check.
        int seen = AnalyticsTest.umengEvents().size();

        startServerAndApp();   // the app started again, as a new process
        waitFor(() -> newEvents(seen).contains("onEvent login"));
        assertTrue(newEvents(seen).contains("onEvent startApp"));
    }

    private static java.util.List<String> newEvents(int seen) {
        try {
            java.util.List<String> all = AnalyticsTest.umengEvents();
            // subList returns the events from index seen onward; with seen 4 and 7 events it holds
            // the last 3.
            return all.subList(seen, all.size());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
