package dalnetia.fulive.nativeReporter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.server.ReplacementServer;
import dalnetia.fulive.ui.BrowserApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: news put on the replacement server as a publishing client would, and the reporter screens reached from the main screen. */
final class ReporterFixture {
    /** Bound on waits for the app's network round trips (generous: the CI host may be busy). */
    static final int WAIT = 20000;
    static final String SERVICE = "http://reporter-service.example:8080/preprocess/mobile/mobileService/";

    /** Starts the replacement server (or uses the one already answering on its ports); retries while a starting one holds them. */
    static void server() throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                ReplacementServer.start();
                return;
            } catch (IllegalStateException e) {
                if (i == 20) throw e;
                Thread.sleep(500);
            }
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    static byte[] http(String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) { o.write(body); }
        }
        try (InputStream in = c.getInputStream()) { return in.readAllBytes(); }
    }

    /** One smallReporterService call; returns returnObj. */
    static Object call(JSONObject json) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis()), j = json.toString();
        String form = "serviceName=smallReporterService&signature=fulllife&timestamp=" + ts + "&terminalId=t&json="
                + URLEncoder.encode(j, "UTF-8") + "&encrptyedJson=" + md5(md5(j + "t") + "fulllife" + ts);
        JSONObject r = new JSONObject(new String(http(SERVICE, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        if (!r.getBoolean("result")) throw new IllegalStateException(r.toString());
        return r.get("returnObj");
    }

    /** Publishes news of user h1 or h2 (TXT, or CAMERA/RECORD/VIDEO with that many uploaded files); returns its id. */
    static String publish(String owner, String type, String content, int files) throws Exception {
        JSONObject j = new JSONObject().put("ownerId", owner).put("mediaType", type).put("content", content);
        if (files == 0) return ((JSONObject) call(j.put("serviceFunction", "createMedia"))).getString("newsId");
        JSONObject tok = (JSONObject) call(new JSONObject().put("serviceFunction", "getUpToken").put("userId", owner)
                .put("fileType", type).put("fileNum", String.valueOf(files)));
        byte[] png = http("http://platform.example/files/portraits/u1.png", null, null);
        JSONArray fl = tok.getJSONArray("files");
        for (int i = 0; i < fl.length(); i++) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            String[][] parts = {{"token", tok.getString("token")}, {"key", fl.getJSONObject(i).getString("key")}};
            for (String[] p : parts)
                b.write(("--B\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            b.write("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            b.write(png);
            b.write("\r\n--B--\r\n".getBytes(StandardCharsets.UTF_8));
            http("http://upload.example/qiniu/upload", "multipart/form-data; boundary=B", b.toByteArray());
        }
        return ((JSONObject) call(j.put("serviceFunction", "updateMediaData").put("primaryKey", tok.getString("primaryKey"))
                .put("totalTime", "7"))).getString("newsId");
    }

    /** The state a login leaves: logged in as hub user h2 "demo". */
    static void login() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        AccountHelper.getInstance(c).setLoggedIn(true);
        UserPrefs.saveTempUserInfo(c, "TempUserLoginInfo", "demo@example.com", "u2", "h2");
        c.getSharedPreferences("userinfo_pre", 0).edit().putString("nickName", "demo")
                .putString("portraitUrl", "/portraits/u2.png").putString("hubUserId", "h2").commit();
    }

    /** Main screen → left menu → reporter entry. */
    static BrowserApp openReporterMain() throws Exception {
        BrowserApp main = AppStart.launch();
        main.findViewById(R.id.title_left).performClick();
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_reporter_list);
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        return main;
    }

    /** The list view inside the pull-to-refresh view of the top page. */
    static ListView list(BrowserApp main, int id) {
        return (ListView) main.getTopFragment().getView().findViewById(id).findViewById(android.R.id.list);
    }

    /** The list position of the first row whose content text is text, or -1. */
    static int pos(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView t = row(lv, i).findViewById(R.id.reporter_report_txt_content_tv);
            if (t != null && t.getText().toString().equals(text)) return i;
        }
        return -1;
    }

    /** The row at a list position, bound as the list binds it. */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    static boolean waitRow(BrowserApp main, int listId, String text) throws InterruptedException {
        return AppStart.waitFor(() -> { View v = main.getTopFragment().getView(); return v != null && pos(list(main, listId), text) >= 0; }, WAIT);
    }

    /** A finger drag up on a pull-to-refresh list scrolled to its end (load more). */
    static void pullUp(View ptr) {
        ListView lv = ptr.findViewById(android.R.id.list);
        View indicator = ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
        try {
            AppStart.waitFor(() -> indicator.getVisibility() != View.VISIBLE, WAIT); // no refresh running
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        lv.setSelection(lv.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int x = ptr.getWidth() / 2, y0 = ptr.getHeight() / 2, dy = -400;
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 4; i++)
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y0 + dy * i / 4, 0));
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    /** The request of a later page of a news list. */
    static final HttpRequestTag.REQUEST_TAG FEED_PAGE = HttpRequestTag.REQUEST_TAG.GETNEWSLISTBYNOCACHE;

    /** Pulls up and fails the request as HttpTask reports an IOException; true once the loading row is gone. */
    static boolean pullUpFails(View ptr, HttpRequestTag.REQUEST_TAG request) throws InterruptedException {
        pullUp(ptr);
        View loading = ((ViewGroup) ptr).getChildAt(((ViewGroup) ptr).getChildCount() - 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ESAPIListenerManager.getInstance().dispatch(AppConstants.NETWORK_ERROR_CODE, "java.net.ConnectException: Connection refused", request);
        return AppStart.waitFor(() -> loading.getVisibility() != View.VISIBLE, 3000);
    }

    /** Clicks a right-menu (title-bar 更多) entry by its label. */
    static void rightMenu(BrowserApp main, String label) {
        main.findViewById(R.id.title_more).performClick();
        android.widget.ExpandableListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.right_list);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            View g = menu.getExpandableListAdapter().getGroupView(i, false, null, menu);
            if (label.equals(text(g, R.id.expandablelistview_group_text))) { menu.performItemClick(g, i, i); return; }
        }
        throw new AssertionError("no menu entry " + label);
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

}
