package dalnetia.fulive.reporter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.server.ReplacementServer;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.account.AuthenticatorActivity;
import dalnetia.fulive.ui.account.BackgroundLogin;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the reporter's own page reached from the main screen with a login, and the server's news. */
final class PublishFixture {

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        assertTrue("timed out", AppStart.waitFor(c, 10000));
    }

    /** The activity that from starts next, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        // Android hands the new screen a parcelled copy of the intent's extras, never the sender's objects.
        Parcel p = Parcel.obtain();
        next[0].writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return Robolectric.buildActivity(cls, copy).setup().get();
    }

    static void resetLogin() throws Exception {
        // The app's singletons outlive a test in the shared sandbox; each test starts logged out.
        for (Class<?> c : new Class<?>[] {AccountHelper.class, BackgroundLogin.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Publish screens of earlier tests were never stopped, so their token listeners are still registered.
        List<?> listeners = ESAPIListenerManager.getInstance().getESAPILisenerList();
        if (listeners != null) listeners.removeIf(l -> l instanceof UploadTokenResultListener);
    }

    /** Main screen → left menu → reporter home → my reports → login as 13800138000 (hub user h1). */
    static BrowserApp openOwnReports() throws Exception {
        resetLogin();
        ReplacementServer.start();
        BrowserApp main = AppStart.launch();
        main.findViewById(R.id.title_left).performClick();
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_reporter_list);
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        main.getTopFragment().getView().findViewById(R.id.reporter_report_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login(main);
        waitFor(() -> main.getTopFragment() instanceof ReporterMainFragment);
        return main;
    }

    /** Fills in the login screen the main screen opened and hands its result back. */
    static void login(BrowserApp main) throws Exception {
        AuthenticatorActivity login = follow(main, AuthenticatorActivity.class);
        ((TextView) login.findViewById(R.id.account_login_edit_text_username)).setText("13800138000");
        ((TextView) login.findViewById(R.id.account_login_edit_text_password)).setText("123456");
        login.findViewById(R.id.account_login_button).performClick();
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(new Intent(main, AuthenticatorActivity.class),
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Taps a publish button of my reports and returns the screen it opens. */
    static <T extends Activity> T tap(BrowserApp main, int buttonId, Class<T> cls) throws InterruptedException {
        main.getTopFragment().getView().findViewById(buttonId).performClick();
        return follow(main, cls);
    }

    // ---------------------------------------------------------------- the server's news

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) { return in.readAllBytes(); }
    }

    /** One smallReporterService call signed as the app signs it; returns the whole reply. */
    static String call(JSONObject json) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis()), j = json.toString();
        String form = "serviceName=smallReporterService&signature=fulllife&timestamp=" + ts + "&terminalId=t&json="
                + URLEncoder.encode(j, "UTF-8") + "&encrptyedJson=" + md5(md5(j + "t") + "fulllife" + ts);
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8080/preprocess/mobile/mobileService").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** The newest news items of hub user h1 as the server lists them. */
    static JSONArray newsOfH1() throws Exception {
        String r = call(new JSONObject().put("serviceFunction", "getNewsList").put("ownId", "h1").put("cacheNum", "20"));
        return new JSONObject(r).getJSONObject("returnObj").getJSONArray("newsLists");
    }

    /** The news item of h1 whose content is text, or null. */
    static JSONObject news(String text) throws Exception {
        JSONArray a = newsOfH1();
        for (int i = 0; i < a.length(); i++) if (text.equals(a.getJSONObject(i).optString("content"))) return a.getJSONObject(i);
        return null;
    }
}
