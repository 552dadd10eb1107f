/*
 * Robolectric tests of a news item's detail page in the reporter screens, reached from the main
 * screen and backed by the replacement server. Each test first puts its data on the server with
 * the fixture's publish, comment and call helpers. It then launches the app and clicks rows bound
 * fresh through the list adapters. Content strings carry System.nanoTime, so a test finds its own
 * row among news left on the shared server by other tests. Assertions check both the screen (rows,
 * toasts, started intents, saved files) and the server's state read back by direct service calls.
 * The fixture's login fakes the logged-in state as user h2.
 */
package dalnetia.fulive.nativeReporter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.nativeReporter.ui.ReporterDetailFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.ui.BrowserApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static dalnetia.fulive.nativeReporter.ReporterFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A news item's detail page and what a reader does with it, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReporterDetailTest {

    /**
     * The fixture retries the start up to 21 times, 500 ms apart, while another start still holds
     * the ports.
     */
    @org.junit.Before
    public void server() throws InterruptedException {
        ReporterFixture.server();
    }

    /** Main screen → reporter list → tap on the row of the news item with this text. */
    static BrowserApp openDetail(String content) throws Exception {
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, content));
        ListView lv = list(main, R.id.reporter_main_list);
        int p = pos(lv, content);
        // The clicked view is a freshly bound row, and both position and id are passed as p.
        lv.performItemClick(row(lv, p), p, p);
        // The detail page counts as open once the comment list contains a row showing the
        // article's content.
        assertTrue(waitRow(main, R.id.reporter_comment_list, content));
        return main;
    }

    /**
     * Collection starts at position 2 because position 0 holds the pull indicator and position 1
     * the article row.
     */
    static java.util.List<String> comments(BrowserApp main) {
        ListView lv = list(main, R.id.reporter_comment_list);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 2; i < lv.getAdapter().getCount(); i++) out.add(text(row(lv, i), R.id.reporter_comment_content_tv));
        return out;
    }

    /**
     * Reads up to 50 comments straight from the server and wraps any failure in
     * IllegalStateException, so callers declare nothing.
     */
    static JSONArray serverComments(String id) {
        try {
            return ((JSONObject) call(new JSONObject().put("serviceFunction", "getNewsCommentList").put("newsId", id)
                    .put("start", "0").put("limit", "50"))).getJSONArray("commentsList");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts as user h1, so these comments exist before the app ever opens the item.
     */
    static void comment(String id, String text) throws Exception {
        call(new JSONObject().put("serviceFunction", "commentNews").put("newsId", id).put("type", "0").put("content", text)
                .put("commentUserId", "h1").put("commentUserName", "小富"));
    }

    @Test
    public void detailShowsTheArticleAndMoreCommentsOnPull() throws Exception {
        String c = "detail" + System.nanoTime();
        String id = publish("h1", "TXT", c, 0);
        for (int i = 0; i < 7; i++) comment(id, "c" + i);
        BrowserApp main = openDetail(c);
        assertTrue(main.getTopFragment() instanceof ReporterDetailFragment);
        // Seven comments exist, but only three come with the first page.
        assertEquals(comments(main).toString(), 3, comments(main).size());
        // A simulated network failure must hide the loading row without adding or dropping rows.
        assertTrue(pullUpFails(main.findViewById(R.id.reporter_comment_list), dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG.GETNEWSCOMMENTLIST));
        assertEquals(3, comments(main).size());
        pullUp(main.findViewById(R.id.reporter_comment_list));
        // A real pull then brings in the remaining four, in posting order.
        assertTrue(AppStart.waitFor(() -> comments(main).size() == 7, WAIT));
        assertEquals(java.util.List.of("c0", "c1", "c2", "c3", "c4", "c5", "c6"), comments(main));
    }

    @Test
    public void commentAndReplyReachTheServerAndTheListCount() throws Exception {
        login();
        String c = "cmt" + System.nanoTime();
        String id = publish("h1", "TXT", c, 0);
        BrowserApp main = openDetail(c);
        EditText edit = main.findViewById(R.id.reporter_comment_edit_et);
        // The edit field is given focus, as a user typing into it would leave it, before submit is
        // clicked.
        shadowOf(main).setCurrentFocus(edit);
        edit.setText("好消息");
        main.findViewById(R.id.reporter_comment_submit_btn).performClick();
        assertTrue(AppStart.waitFor(() -> comments(main).contains("好消息"), WAIT));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        JSONObject sent = serverComments(id).getJSONObject(0);
        // The comment is sent as the logged-in h2, and a top-level comment carries an empty reply
        // user.
        assertEquals("h2", sent.getString("commentUserId"));
        assertEquals("", sent.getString("replyUserId"));

        main.onBackPressed();
        // The condition is never true, so this only lets 300 ms pass while the list refreshes.
        AppStart.waitFor(() -> false, 300);
        ListView news = list(main, R.id.reporter_main_list);
        int p = pos(news, c);
        // The news row's comment counter must now read 1.
        assertEquals("1", text(row(news, p), R.id.reporter_comment_imagebtn));

        news.performItemClick(row(news, p), p, p);
        assertTrue(AppStart.waitFor(() -> main.getTopFragment() instanceof ReporterDetailFragment && comments(main).contains("好消息"), WAIT));
        ListView lv = list(main, R.id.reporter_comment_list);
        // Clicking the first comment row makes the next submission a reply to it.
        lv.performItemClick(row(lv, 2), 2, 2);
        edit = main.findViewById(R.id.reporter_comment_edit_et);
        shadowOf(main).setCurrentFocus(edit);
        edit.setText("谢谢");
        main.findViewById(R.id.reporter_comment_submit_btn).performClick();
        assertTrue(AppStart.waitFor(() -> comments(main).equals(java.util.List.of("好消息", "谢谢")), WAIT));
        JSONObject reply = serverComments(id).getJSONObject(1);
        assertEquals("谢谢", reply.getString("content"));
        // The reply names h2 as its target because the replied-to comment was h2's own.
        assertEquals("h2", reply.getString("replyUserId"));
    }

    @Test
    public void newsGoneFromTheServerIsDroppedWhenOpened() throws Exception {
        String c = "gone" + System.nanoTime();
        String id = publish("h1", "TXT", c, 0);
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c));
        // The item is deleted on the server after its row appears, so the app opens an item that
        // no longer exists.
        call(new JSONObject().put("serviceFunction", "delReporter").put("newsId", id));
        ListView lv = list(main, R.id.reporter_main_list);
        int p = pos(lv, c);
        lv.performItemClick(row(lv, p), p, p);
        // A gone item hides the comment bar and shows the empty-data text in the article position.
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.reporter_comment_mycomment_linear).getVisibility() == View.GONE, WAIT));
        View empty = row(list(main, R.id.reporter_comment_list), 1);
        assertEquals("抱歉，暂无数据", text(empty, R.id.info_text));
    }

    @Test
    public void likeCountsOncePerUser() throws Exception {
        login();
        String c = "like" + System.nanoTime();
        String id = publish("h1", "TXT", c, 0);
        BrowserApp main = openDetail(c);
        // The row is bound once and kept, because the click handler updates this very view and the
        // waits read its text.
        View article = row(list(main, R.id.reporter_comment_list), 1);
        article.findViewById(R.id.reporter_support_tv).performClick();
        assertTrue(AppStart.waitFor(() -> "1".equals(text(article, R.id.reporter_support_tv)), WAIT));
        article.findViewById(R.id.reporter_support_tv).performClick();
        // A second like is refused with a toast, and both the screen and the server's praiseCount
        // stay at 1.
        assertTrue(AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already praised"), WAIT));
        assertEquals("1", text(article, R.id.reporter_support_tv));
        JSONObject n = ((JSONArray) call(new JSONObject().put("serviceFunction", "getNewsById").put("ids", "[\"" + id + "\"]"))).getJSONObject(0);
        assertEquals(1, n.getInt("praiseCount"));
    }

    @Test
    public void collectedArticleReopensFromFavorites() throws Exception {
        String c = "fav" + System.nanoTime();
        String id = publish("h1", "TXT", c, 0);
        BrowserApp main = openDetail(c);
        row(list(main, R.id.reporter_comment_list), 1).findViewById(R.id.reporter_operate_imgbtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reporter_collect_linear).performClick();
        // The favourite is found by its title equal to the news content; its URL encodes the
        // article id for reopening.
        FavoriteBean fav = null;
        for (Object f : FavoritesManager.getInstance("default").getFavoriteList())
            if (c.equals(((FavoriteBean) f).getTitle())) fav = (FavoriteBean) f;
        assertEquals("fulive:ARTICLEDETAIL:{\"articleId\":\"" + id + "\"}", fav.getUrl());

        // Two back presses leave the detail and the reporter list, and the left menu is opened
        // again.
        main.onBackPressed();
        main.onBackPressed();
        main.findViewById(R.id.title_left).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        // Menu entry 2 opens the favourites list, whose positions follow FavoritesManager's list
        // order.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        ListView favs = main.getTopFragment().getView().findViewById(R.id.pull_refresh_list);
        int i = FavoritesManager.getInstance("default").getFavoriteList().indexOf(fav);
        favs.performItemClick(favs.getAdapter().getView(i, null, favs), i, i);
        assertTrue(waitRow(main, R.id.reporter_comment_list, c));
    }

    @Test
    public void shareSendsTheNewsToWeChat() throws Exception {
        // The package is registered so the app finds the chat app installed and takes the share
        // path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        // c is longer than 25 characters, so the share description is its first 25 followed by the
        // source suffix.
        String c = System.nanoTime() + "分享内容是一条很长的消息啊";
        String id = publish("h1", "TXT", c, 0);
        BrowserApp main = openDetail(c);
        row(list(main, R.id.reporter_comment_list), 1).findViewById(R.id.reporter_operate_imgbtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reporter_share_linear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_weixin).performClick();
        // A one-element array lets the polling lambda hand the started intent out.
        Intent[] share = new Intent[1];
        assertTrue(AppStart.waitFor(() -> (share[0] = shadowOf(main).getNextStartedActivity()) != null, WAIT));
        assertEquals("富事汇报道", share[0].getStringExtra("title"));
        assertEquals(c.substring(0, 25) + "【来自富事汇】", share[0].getStringExtra("description"));
        assertEquals(ReporterManager.getInstance().getShareUrl(id), share[0].getStringExtra("url"));
    }

    static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = name;
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = name;
        return p;
    }

    @Test
    public void bigPhotoSwipesCountsAndSaves() throws Exception {
        String c = "photo" + System.nanoTime();
        // Two image files are uploaded, so the gallery holds two pages.
        publish("h1", "CAMERA", c, 2);
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c));
        ListView lv = list(main, R.id.reporter_main_list);
        android.widget.GridView grid = row(lv, pos(lv, c)).findViewById(R.id.reporter_report_img_content);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(AppStart.waitFor(() -> main.getTopFragment() instanceof dalnetia.fulive.nativeReporter.ui.BigPhotoFragment, 3000));
        android.widget.Gallery gallery = main.getTopFragment().getView().findViewById(R.id.reporter_show_big_photo_galley);
        assertEquals(2, gallery.getAdapter().getCount());
        // Selecting the second page must set the title to (2/2).
        gallery.setSelection(1);
        assertTrue(AppStart.waitFor(() -> "(2/2)".equals(((android.widget.TextView) main.findViewById(R.id.title_text)).getText().toString()), 3000));

        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "富生活");
        // Each pass idles the main looper for 100 ms, then clicks save, until the success toast
        // appears.
        assertTrue(AppStart.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            main.getTopFragment().getView().findViewById(R.id.reporter_show_big_photo_save).performClick();
            return "图片已成保存至相册。".equals(ShadowToast.getTextOfLatestToast());
        }, WAIT));
        // Exactly one file must be left in the album directory, and a media-scanner broadcast must
        // be the last one sent.
        assertEquals(1, saved.listFiles().length);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
        main.onBackPressed();   // the list below shows the title it had again
        assertTrue(AppStart.waitFor(() -> "富生活".equals(((android.widget.TextView) main.findViewById(R.id.title_text)).getText().toString()), 3000));
    }

    @Test
    public void audioPlaysWithACountdown() throws Exception {
        String c = "audio" + System.nanoTime();
        String id = publish("h1", "RECORD", c, 1);
        String url = ((JSONArray) call(new JSONObject().put("serviceFunction", "getNewsById").put("ids", "[\"" + id + "\"]"))).getJSONObject(0).getString("audioUrl");
        // A 7000 ms duration with no preparation delay is registered for the audio URL, so the
        // shadow player can prepare and play.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(7000, 0));
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c));
        ListView lv = list(main, R.id.reporter_main_list);
        View audio = row(lv, pos(lv, c)).findViewById(R.id.reporter_report_audio_tv);
        audio.performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // The main looper is advanced in 50 ms steps until the label shows a countdown between
        // 00:01 and 00:06 of the 7-second clip.
        assertTrue(AppStart.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return ((android.widget.TextView) audio).getText().toString().matches("00:0[1-6]");
        }, WAIT));
        // A second tap on the same label stops playback.
        audio.performClick();
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void videoTapStartsTheExternalPlayer() throws Exception {
        String c = "play" + System.nanoTime();
        publish("h1", "VIDEO", c, 1);
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c));
        ListView lv = list(main, R.id.reporter_main_list);
        row(lv, pos(lv, c)).findViewById(R.id.reporter_report_video_content_relative).performClick();
        // Tapping the video does not play it in the app; it starts an activity viewing the
        // uploaded mp4 URL.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getData().toString().startsWith("http://upload.example/files/"));
    }

    @Test
    public void ownReportIsDeletedAfterConfirmation() throws Exception {
        login();
        String c = "del" + System.nanoTime();
        // Publishing as h2, the logged-in user, makes this the user's own report, so it appears in
        // their list with a delete button.
        String id = publish("h2", "TXT", c, 0);
        BrowserApp main = openReporterMain();
        AppStart.waitFor(() -> false, 300);
        // The report button opens the user's own list, where the item must show as published.
        main.getTopFragment().getView().findViewById(R.id.reporter_report_btn).performClick();
        assertTrue(AppStart.waitFor(() -> main.getTopFragment() instanceof ReporterMainFragment, 3000));
        assertTrue(waitRow(main, R.id.reporter_list, c));
        ListView lv = list(main, R.id.reporter_list);
        assertEquals("已发布", text(row(lv, pos(lv, c)), R.id.reporter_report_state_tv));
        row(lv, pos(lv, c)).findViewById(R.id.reporter_delete_imgbtn).performClick();
        // Only after the dialog's positive button is the row removed and the item gone from the
        // server, which then returns an empty array.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.waitFor(() -> pos(list(main, R.id.reporter_list), c) < 0, WAIT));
        assertEquals(0, ((JSONArray) call(new JSONObject().put("serviceFunction", "getNewsById").put("ids", "[\"" + id + "\"]"))).length());
    }
}
