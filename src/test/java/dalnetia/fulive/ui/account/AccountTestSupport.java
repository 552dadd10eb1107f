package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.server.ReplacementServer;
import dalnetia.fulive.ui.BrowserApp;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: the server, the main screen, the left menu and the login. */
public abstract class AccountTestSupport {

    BrowserApp main;

    @Before
    public void startServerAndApp() throws Exception {
        // The app keeps these singletons for the life of the process; each test is a new process.
        for (Class<?> c : new Class<?>[] {AccountHelper.class, BackgroundLogin.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ReplacementServer.start();
        main = AppStart.launch();
        // The start-up network message sends a background login; let it answer first.
        waitFor(() -> UserPrefs.getPref(main, "miniSocialUserInfo", "miniSocialUserInfo") != null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", AppStart.waitFor(condition, 10000));
    }

    /** Opens the main screen's left menu and returns its view. */
    View openLeftMenu() {
        main.findViewById(R.id.title_left).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Starts the activity that from started last. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Hands a finished activity's result to the activity that started it. */
    static void returnResult(Activity from, Activity to) throws InterruptedException {
        waitFor(from::isFinishing);
        Intent request = new Intent(to, from.getClass());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The login screen reached from the left menu's login button. */
    AuthenticatorActivity openLogin() throws InterruptedException {
        openLeftMenu().findViewById(R.id.menu_login).performClick();
        return follow(main, AuthenticatorActivity.class);
    }

    /** Logs in from the main screen as a user does, and returns to it. */
    void login(String user, String password) throws InterruptedException {
        AuthenticatorActivity login = openLogin();
        type(login, R.id.account_login_edit_text_username, user);
        type(login, R.id.account_login_edit_text_password, password);
        click(login, R.id.account_login_button);
        returnResult(login, main);
        assertTrue(AccountHelper.getInstance(main).isLoggedIn());
        waitFor(() -> BrowserApp.bmpPhoto != null);   // the portrait the main screen loads after a login
    }

    /** Runs the action and waits for it to show the toast. */
    static void assertToast(String text, Runnable action) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The text of the newest MessageDialog / AlertDialog content view with the given id. */
    static String dialogText(int id) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView v = d.findViewById(id);
        assertNotNull(v);
        return v.getText().toString();
    }

    static String md5(String s) {
        return dalnetia.fulive.comm.support.Md5Utils.md5(s);
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The last code the server "sent" to the address (its outbox stands for mail and SMS). */
    static String codeSentTo(String to) throws Exception {
        String outbox = http("GET", "http://127.0.0.1:8080/outbox", null, null);
        Matcher m = Pattern.compile(" to (?:\\+\\d+ )?" + Pattern.quote(to) + ": .*?(\\w+)$", Pattern.MULTILINE).matcher(outbox);
        String code = null;
        while (m.find()) code = m.group(1);
        assertNotNull("no code sent to " + to, code);
        return code;
    }

    private static int serial = (int) (System.nanoTime() % 9000);

    /** A new phone number no other test uses. */
    static String newPhone() {
        return String.format("139%04d%04d", System.currentTimeMillis() / 1000 % 10000, serial++ % 10000);
    }

    /** Registers a phone user on the server directly (for the tests whose job starts logged in). */
    static String newUser(String password) throws Exception {
        return newUser(newPhone(), password);
    }

    /** Registers (and for a mail, activates) the login id on the server directly, as its own pages would. */
    static String newUser(String id, String password) throws Exception {
        String api = "http://api.platform.example/api/", user = "{\"user\":{\"loginId\":\"" + id
                + "\",\"password\":\"" + md5(password) + "\"";
        if (id.contains("@")) {
            newMailUserNotActivated(id, password);
            http("GET", "http://hub-test.service.example/accounts/activate?code=" + codeSentTo(id), null, null);
        } else {
            http("GET", api + "register/ticket?loginId=" + id + "&code=86", null, null);
            http("POST", api + "users", user + ",\"code\":\"86\"},\"ticket\":\"" + codeSentTo(id) + "\"}", "application/json");
        }
        return id;
    }

    /** The server's login reply for the id and password, as the app sends them. */
    static String serverLogin(String id, String password) throws Exception {
        return http("POST", "http://platform.example/web/minisocials/oauth/login", "username=" + id + "&password=" + md5(password),
                "application/x-www-form-urlencoded");
    }

    static void newMailUserNotActivated(String mail, String password) throws Exception {
        String api = "http://api.platform.example/api/";
        String ticket = new org.json.JSONObject(http("GET", api + "register/ticket", null, null)).getString("ticket");
        http("POST", api + "users", "{\"user\":{\"loginId\":\"" + mail + "\",\"password\":\"" + md5(password)
                + "\"},\"captchaCode\":\"" + codeSentTo("captcha " + ticket) + "\",\"ticket\":\"" + ticket + "\"}", "application/json");
    }

    static String http(String method, String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        assertTrue(url + " " + c.getResponseCode(), c.getResponseCode() < 400);
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }
}
