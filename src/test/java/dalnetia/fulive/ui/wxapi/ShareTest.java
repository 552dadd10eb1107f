/*
 * Tests sharing to WeChat through WXEntryActivity from three starts: the home grid's long-press
 * popup, the web area's right menu, and a page's call to shareToWeixin. Each start leads the app
 * to launch WXEntryActivity with to, type and image extras, which the tests check. runWeChat and
 * answer then play the request and WeChat's answer. The tests check the kept share file, the
 * toast, the share report in the server log, or the javascript callback loaded in the web view.
 * Installing the WeChat package in the shadow package manager decides whether the share buttons
 * work.
 */
package dalnetia.fulive.ui.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.ServerLog;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.LaunchFragment;
import dalnetia.fulive.ui.MenuClicks;
import dalnetia.fulive.server.ReplacementServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing to WeChat (through the WeChat stand-in) from the native screens and from a web page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The application gives the package manager, the files directory and the activities started
     * outside any one screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        // Only the package name is set; with it installed the share dialog's buttons are enabled,
        // as the failure test shows before and after.
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The intent the activity starts next, waiting for background tasks up to 10 s. */
    private static Intent next(Activity from) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, since a captured local
        // must be effectively final.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one must be
        // kept rather than asked for again.
        AppStart.waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return i[0];
    }

    /** Long-presses pinned app i on the home grid, taps share, then the dialog's button. */
    private static void shareFromHomeGrid(BrowserApp main, int i, int button) {
        GridView grid = main.findViewById(R.id.my_app);
        // The long-click listener is called directly with the child at i, using i as both position
        // and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        // Idling the main looper lets the popup window show before its share item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_share).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    /** Runs the WeChat entry activity on the request and then on the stand-in's answer. */
    private WXEntryActivity runWeChat(Intent request) throws InterruptedException {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
        Intent[] answer = new Intent[1];
        // The entry activity answers by starting an activity on the application, so the answer is
        // polled there, not on the entry.
        AppStart.waitFor(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertTrue(AppStart.waitFor(entry::isFinishing, 10000));
        // A second entry activity receives the answer, as when WeChat returns to the app.
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    private String sharesKept() throws Exception {
        File f = new File(app.getFilesDir(), "wechat-shares.txt");
        // An absent file reads as "", so contains checks fail with a message instead of throwing.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void homeGridAppSharedToAChatReachesWeChatAndShowsSuccess() throws Exception {
        ReplacementServer.start();
        installWeChat();
        BrowserApp main = AppStart.launch();
        shareFromHomeGrid(main, 0, R.id.txt_weixin);

        Intent request = next(main);
        assertEquals(WXEntryActivity.class.getName(), request.getComponent().getClassName());
        // From the home grid a chat share carries to 1, type 5 and the app's icon URL.
        assertEquals(1, request.getIntExtra("to", 0));
        assertEquals(5, request.getIntExtra("type", 0));
        assertEquals("http://portal.example:8080/icons/news.png", request.getStringExtra("imageUrl"));
        runWeChat(request);

        assertTrue(sharesKept(), sharesKept().contains("WeChat share to session"));
        assertTrue(sharesKept().contains("title=\"新闻\""));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share is also reported to the server with the portal id and optType share.
        assertTrue(AppStart.waitFor(() -> reported("{\"portalId\":\"1001\",\"optType\":\"share\""), 10000));
    }

    private static boolean reported(String operation) {
        try {
            return ServerLog.read().contains(operation);
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens pinned app 0 in the web area and shares the page from the right menu (button 0: taps none). */
    private static void sharePageFromRightMenu(BrowserApp main, int button) {
        LaunchFragment.pendingPosition = -1;
        GridView grid = main.findViewById(R.id.my_app);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MenuClicks.rightMenu(main, "分享");
        // Button 0 leaves the dialog open so the caller can inspect it.
        if (button != 0) ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    private static String lastJs(BrowserApp main) {
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((PullToRefreshWebView) main.findViewById(R.id.web_view)).getRefreshableView();
        // String.valueOf turns a null last URL into "null", so polling with startsWith never
        // throws.
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void timelineButtonSharesToTimelineAndAPageWithoutIconUsesTheAppLogo() throws Exception {
        installWeChat();
        BrowserApp main = AppStart.launch();
        sharePageFromRightMenu(main, R.id.txt_weixin_pyq);

        Intent request = next(main);
        assertEquals(2, request.getIntExtra("to", 0));
        assertEquals(4, request.getIntExtra("type", 0));
        // A page without its own icon falls back to the preinstalled logo path under imagePath,
        // with type 4.
        assertEquals("/Fulive/preInstall/Icons/logo.png", request.getStringExtra("imagePath"));
        runWeChat(request);
        assertTrue(sharesKept(), sharesKept().contains("WeChat share to timeline"));
        assertTrue(sharesKept().contains("webpage http://portal.example:8080/apps/news/"));
    }

    @Test
    public void shareFailuresAndWeChatAnswersShowTheirMessages() throws Exception {
        ReplacementServer.start();
        BrowserApp main = AppStart.launch();
        sharePageFromRightMenu(main, 0);
        // Without WeChat the dialog's buttons are off.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_weixin).isEnabled());

        installWeChat();
        shareFromHomeGrid(main, 0, R.id.txt_weixin);
        // Error code -2 gives the cancel toast and a cancleShare report; -4 gives the
        // authorization-refused toast.
        assertEquals("已取消分享", answer(main, -2));
        assertTrue(AppStart.waitFor(() -> reported("{\"portalId\":\"1001\",\"optType\":\"cancleShare\""), 10000));
        shareFromHomeGrid(main, 0, R.id.txt_weixin);
        assertEquals("微信授权被拒绝", answer(main, -4));

        // A page without an icon and no app logo on the storage: nothing to show.
        new File(TextFileStore.baseDir + "preInstall/Icons/logo.png").delete();
        sharePageFromRightMenu(main, R.id.txt_weixin);
        Robolectric.buildActivity(WXEntryActivity.class, next(main)).setup();
        // The toast comes from a background step; the result of waitFor is ignored and the assert
        // below fails if it never came.
        AppStart.waitFor(() -> "分享的图片不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("分享的图片不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Sends the next share request to WeChat, which answers with errCode; returns the toast shown. */
    private String answer(BrowserApp main, int errCode) throws InterruptedException {
        return answer(main, next(main), errCode);
    }

    private String answer(BrowserApp main, Intent request, int errCode) throws InterruptedException {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
        // WeChat answers errCode instead of what the stand-in answered.
        AppStart.waitFor(() -> shadowOf(app).getNextStartedActivity() != null, 10000);
        assertTrue(AppStart.waitFor(entry::isFinishing, 10000));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The response carries the request's transaction, tying it to the share being answered.
        resp.transaction = request.getStringExtra("transaction");
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void webPageShareAnswersThePageForEachOutcome() throws Exception {
        ReplacementServer.start();
        BrowserApp main = AppStart.launch();
        String json = "{\"title\":\"天气\",\"description\":\"d\",\"imgUrl\":\"http://portal.example:8080/icons/weather.png\","
                + "\"url\":\"http://portal.example:8080/apps/weather/\",\"to\":\"TO_FRIEND\",\"callerData\":\"c1\"}";
        // shareToWeixin takes the share as JSON plus a callback name, and the outcome comes back
        // as a javascript:onShared call in the web view.
        main.shareToWeixin(json, "onShared");
        Intent request = next(main);
        assertEquals(5, request.getIntExtra("type", 0));
        assertEquals(1, request.getIntExtra("to", 0));
        // Without WeChat installed, the page gets WEIXIN_NOT_INSTALL with its callerData echoed.
        Robolectric.buildActivity(WXEntryActivity.class, request).setup();
        AppStart.waitFor(() -> lastJs(main).startsWith("javascript:onShared"), 10000);
        // The expected URL holds the JSON with its quotes escaped inside a single-quoted
        // JavaScript string.
        assertEquals("javascript:onShared('{\\\"callerData\\\":\\\"c1\\\",\\\"result\\\":\\\"WEIXIN_NOT_INSTALL\\\"}')", lastJs(main));

        installWeChat();
        // TO_TIMELINE maps to to 2 and TO_FRIEND to to 1, matching the native share buttons.
        main.shareToWeixin(json.replace("TO_FRIEND", "TO_TIMELINE"), "onShared");
        request = next(main);
        assertEquals(2, request.getIntExtra("to", 0));
        runWeChat(request);
        assertTrue(lastJs(main), lastJs(main).contains("\\\"result\\\":\\\"SUCCESS\\\""));
        assertTrue(sharesKept(), sharesKept().contains("WeChat share to timeline"));

        main.shareToWeixin(json, "onShared");
        // Error code -2 reaches the page as ERR_USER_CANCEL.
        answer(main, next(main), -2);
        assertTrue(lastJs(main), lastJs(main).contains("ERR_USER_CANCEL"));
    }
}
