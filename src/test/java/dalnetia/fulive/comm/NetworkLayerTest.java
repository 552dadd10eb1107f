/*
 * Robolectric tests that launch the app against the replacement server and check its network layer
 * end to end. They cover catalogue rows stored in the local database and refetched on a hash
 * change, login tokens and session, a rejected token being refreshed and the request repeated, and
 * a wrong password surfacing as a toast. Before each test, startServerAndApp starts the server,
 * clears the request throttle and launches the main screen. It then waits for the start-up
 * background login to answer, so that login's callback cannot be taken for a test's own.
 * Asynchronous results arrive in a Result PageLoader, which the tests poll until its code is set.
 */
package dalnetia.fulive.comm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.http.TokenManager;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.AppDao;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.ADManager;
import dalnetia.fulive.manager.AppManager;
import dalnetia.fulive.manager.RequestThrottle;
import dalnetia.fulive.manager.bean.FullAppBean;
import dalnetia.fulive.server.ReplacementServer;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.account.AuthenticatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The network layer as the app joins it, answered by the replacement server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    BrowserApp main;

    /** What a PageLoader callback of the app received. */
    static class Result implements PageLoader {
        /**
         * Both fields are volatile and loadPage writes body before code, so once the test thread
         * sees a non-null code, the matching body is visible too.
         */
        volatile Integer code;
        volatile String body;

        @Override
        public void loadPage(int code, String body) {
            this.body = body;
            this.code = code;
        }
    }

    @Before
    public void startServerAndApp() throws Exception {
        ReplacementServer.start();
        // The throttle is a singleton that outlives a test, so it is cleared before launch and
        // again before the repeated ad fetch.
        RequestThrottle.getInstance().clearAll();
        main = AppStart.launch();
        // the start-up network message sends a background login (no account yet: the server refuses it),
        // which shares the login callback slot; let it answer first
        AppStart.waitFor(() -> pref("userinfo_pre", "userinfo") != null, 10000);
    }

    /**
     * Bounds the wait at 10000 ms and turns a timeout into a failed assertion instead of a false
     * return.
     */
    static void waitFor(java.util.function.BooleanSupplier c) throws InterruptedException {
        assertTrue("timed out", AppStart.waitFor(c, 10000));
    }

    /**
     * Returns null when the key is absent; the setup relies on this, treating a non-null userinfo
     * entry as the sign that the start-up login has answered.
     */
    String pref(String name, String key) {
        return main.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Returns right after the click without waiting for the login round trip; callers poll
     * preferences or the latest toast for the outcome.
     */
    AuthenticatorActivity login(String user, String password) {
        AuthenticatorActivity a = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.account_login_edit_text_username)).setText(user);
        ((TextView) a.findViewById(R.id.account_login_edit_text_password)).setText(password);
        a.findViewById(R.id.account_login_button).performClick();
        return a;
    }

    @Test
    public void catalogueRowsReachTheDatabaseAndAChangedHashCodeIsFetchedAgain() throws Exception {
        AppDao dao = AppDao.getInstance(main);
        // the main screen asked for the ads on start; their details end up in the local DB
        waitFor(() -> dao.queryById("ad3") != null);
        FullAppBean before = dao.queryById("ad1");
        assertEquals("春季美食节", before.getTitle());
        assertEquals("全城美食五折起", before.getDescription());
        String ad2Hash = dao.queryById("ad2").getHashCode();

        // The server copy is edited and restored in the finally block, so later tests that share
        // the server see the original title.
        ReplacementServer.editApp("ad1", "title", "春季美食节 加场");
        try {
            RequestThrottle.getInstance().clearAll();
            Result done = new Result();
            // Waiting for a code on this callback is the only signal that the refetch has finished
            // and its rows have been written.
            ADManager.getInstance("default").getAppsFromNetwork(null, 0, AppManager.MAX_AD_PIC, done);
            waitFor(() -> done.code != null);
            FullAppBean after = dao.queryById("ad1");
            assertEquals("春季美食节 加场", after.getTitle());
            assertNotEquals(before.getHashCode(), after.getHashCode());
            // An unchanged ad2 hash shows that only the edited row got a new hash code.
            assertEquals(ad2Hash, dao.queryById("ad2").getHashCode());
        } finally {
            ReplacementServer.editApp("ad1", "title", "春季美食节");
        }
    }

    @Test
    public void loginStoresTokensAndSession() throws Exception {
        login("13800138000", "123456");
        waitFor(() -> pref("userinfo_pre", "token") != null);
        assertEquals(TokenManager.getInstance().getToken(), pref("userinfo_pre", "token"));
        assertEquals(TokenManager.getInstance().getRefreshToken(), pref("userinfo_pre", "refresh_token"));
        assertEquals("h1", pref("userinfo_pre", "hubUserId"));
        // A non-empty session is needed by the profile request that follows, which the server
        // answers from that session alone.
        assertTrue(pref("userInfo", "session").length() > 0);

        // the stored session is the server's: the profile call carries only the session cookie
        Result profile = new Result();
        RequestManager.getInstance().requestUserInfo(profile);
        waitFor(() -> profile.code != null);
        assertEquals(200, (int) profile.code);
        assertTrue(profile.body, profile.body.contains("\"nickName\":\"小富\""));
    }

    @Test
    public void aRejectedTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        login("13800138000", "123456");
        waitFor(() -> pref("userinfo_pre", "token") != null);
        assertRefreshedAndRepeated();

        // the next start has no tokens in memory and logs in in the background with the stored account
        TokenManager.getInstance().saveToken(null);
        TokenManager.getInstance().saveRefreshToken(null);
        AccountHelper.getInstance(main).setLoggedIn(false);
        // With tokens and the logged-in flag cleared, a connectivity broadcast is what sets off
        // the background login with the stored account.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> AccountHelper.getInstance(main).isLoggedIn());
        assertRefreshedAndRepeated();
    }

    /**
     * Records the current token, has the server reject it, then makes a request that must succeed.
     * It passes only if the app obtained a new token, repeated the request, and persisted the new
     * token in preferences.
     */
    void assertRefreshedAndRepeated() throws Exception {
        String oldToken = TokenManager.getInstance().getToken();
        ReplacementServer.expireTokens();

        Result ids = new Result();
        RequestManager.getInstance().requestUserAccountInfo(ids);
        waitFor(() -> ids.code != null);
        assertEquals(200, (int) ids.code);
        assertTrue(ids.body, ids.body.contains("\"id\":\"13800138000\""));
        assertNotEquals(oldToken, TokenManager.getInstance().getToken());
        assertEquals(TokenManager.getInstance().getToken(), pref("userinfo_pre", "token"));
    }

    @Test
    public void aWrongPasswordShowsTheServersCode() throws Exception {
        login("13800138000", "654321");
        // the server answers result 460, which the app shows as the invalid-password text
        String expected = main.getString(R.string.account_invalid_password);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // No token may be stored after the refused login.
        assertNull(pref("userinfo_pre", "token"));
    }
}
