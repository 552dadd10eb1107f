/*
 * Drives the reporter screens under Robolectric against a server that ReporterFixture starts
 * before each test. Each test publishes news through the fixture, then checks what the feed, the
 * billboard and a reporter's page render. Every published content gets a System.nanoTime suffix,
 * so a test finds its own rows among news left on the same server by earlier tests. Rows are
 * located by content with pos, built with row and read with text, and the tests wait on the UI
 * with AppStart.waitFor because loading is not immediate. The last test parses a news item's JSON
 * directly, with no screen.
 */
package dalnetia.fulive.nativeReporter;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.ui.BillboardFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.ui.BrowserApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static dalnetia.fulive.nativeReporter.ReporterFixture.*;
import static org.junit.Assert.*;

/** The reporter list, its paging, the billboard, a reporter's page and the cache clearing, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReporterListTest {

    /**
     * Runs before every test, so each one publishes against a started server.
     */
    @org.junit.Before
    public void server() throws InterruptedException {
        ReporterFixture.server();
    }

    @Test
    public void newsListShowsEachKindOfItem() throws Exception {
        // Four distinct contents, one per news type, so that each row can be found by its own
        // text.
        String t = "txt" + System.nanoTime(), p = "pic" + System.nanoTime(), a = "aud" + System.nanoTime(), v = "vid" + System.nanoTime();
        publish("h1", "TXT", t, 0);
        publish("h1", "CAMERA", p, 2);
        publish("h1", "RECORD", a, 1);
        publish("h1", "VIDEO", v, 1);
        BrowserApp main = openReporterMain();
        // Only the text item's row is waited for; the other three rows are then expected to be
        // present too, since all four were published before the screen opened.
        assertTrue(waitRow(main, R.id.reporter_main_list, t));
        ListView lv = list(main, R.id.reporter_main_list);

        View txt = row(lv, pos(lv, t));
        assertEquals("小富", text(txt, R.id.reporter_user_name_tv));
        // A text-only item hides the image grid, while the CAMERA item published with 2 must show
        // a grid of exactly two cells.
        assertEquals(View.GONE, txt.findViewById(R.id.reporter_report_img_content).getVisibility());
        GridView pics = row(lv, pos(lv, p)).findViewById(R.id.reporter_report_img_content);
        assertEquals(View.VISIBLE, pics.getVisibility());
        assertEquals(2, pics.getAdapter().getCount());
        View audio = row(lv, pos(lv, a));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.reporter_report_audio_tv).getVisibility());
        // Audio and video rows both show a duration as mm:ss, and both are expected to read 00:07
        // here.
        assertEquals("00:07", text(audio, R.id.reporter_report_audio_tv));
        View video = row(lv, pos(lv, v));
        assertEquals(View.VISIBLE, video.findViewById(R.id.reporter_report_video_content_relative).getVisibility());
        assertEquals("00:07", text(video, R.id.reporter_report_video_content_tv));
    }

    @Test
    public void pullUpAppendsOlderNewsAndTitleTapScrollsUp() throws Exception {
        String first = "old" + System.nanoTime();
        publish("h1", "TXT", first, 0);
        for (int i = 0; i < 10; i++) publish("h1", "TXT", "new" + i + "-" + System.nanoTime(), 0);
        BrowserApp main = openReporterMain();
        // Eleven items were published, so the test waits until at least that many rows exist; the
        // oldest one is then expected to be absent (pos gives -1) because ten newer items were
        // published after it.
        AppStart.waitFor(() -> list(main, R.id.reporter_main_list).getAdapter().getCount() >= 11, WAIT);
        ListView lv = list(main, R.id.reporter_main_list);
        assertEquals(-1, pos(lv, first));

        // Pulling the list up requests the next, older page, which must bring the first item in.
        pullUp(main.findViewById(R.id.reporter_main_list));
        assertTrue(waitRow(main, R.id.reporter_main_list, first));
        assertTrue(pos(lv, first) > 10); // appended after the first page (header + 10 rows)

        // Tapping the title scrolls the feed back to its top; the main looper is advanced 100 ms
        // so the scroll runs before the position is read.
        main.findViewById(R.id.title_text).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(1, lv.getFirstVisiblePosition()); // the first news row; 0 is the pull header
    }

    @Test
    public void billboardFromTheTitleBarMenuRanksReporters() throws Exception {
        publish("h2", "TXT", "bb" + System.nanoTime(), 0);
        BrowserApp main = openReporterMain();
        // The condition never holds, so this is a fixed 300 ms pause before the title-bar menu is
        // used.
        AppStart.waitFor(() -> false, 300);
        rightMenu(main, "排行榜");
        // The billboard counts as ready once it is the top fragment and its adapter holds more
        // than one entry, because the day row read below sits at index 1.
        AppStart.waitFor(() -> main.getTopFragment() instanceof BillboardFragment
                && list(main, R.id.billboard).getAdapter().getCount() > 1, WAIT);
        ListView lv = list(main, R.id.billboard);
        View day = lv.getAdapter().getView(1, null, lv);
        // The day row must carry the test machine's current date, formatted yyyy-MM-dd.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(day, R.id.datetime));
        GridView cells = day.findViewById(R.id.gridviews);
        // The loop ORs the match over every cell, so one cell named demo anywhere in the day's
        // grid is enough.
        boolean demo = false;
        for (int i = 0; i < cells.getAdapter().getCount(); i++)
            demo |= "demo".equals(text(cells.getAdapter().getView(i, null, cells), R.id.userName));
        assertTrue(demo);
    }

    @Test
    public void authorTapOpensTheReporterPageWithStats() throws Exception {
        String c = "page" + System.nanoTime();
        publish("h2", "TXT", c, 0);
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c));
        ListView lv = list(main, R.id.reporter_main_list);
        // Tapping the author's name on a feed row opens that reporter's own page as a
        // ReporterMainFragment.
        row(lv, pos(lv, c)).findViewById(R.id.reporter_user_name_tv).performClick();
        assertTrue(AppStart.waitFor(() -> main.getTopFragment() instanceof ReporterMainFragment, 3000));
        assertTrue(waitRow(main, R.id.reporter_list, c));
        // The expected header counts come straight from the server. A getNewsList call for h2 with
        // cacheNum 1 returns reporterInfo, whose newsCount and billBoardCount must match the
        // header row at position 1 of the reporter list.
        JSONObject info = ((JSONObject) call(new JSONObject().put("serviceFunction", "getNewsList").put("ownId", "h2").put("cacheNum", "1")))
                .getJSONObject("reporterInfo");
        View header = row(list(main, R.id.reporter_list), 1);
        assertEquals("共发布" + info.getInt("newsCount") + "篇报道", text(header, R.id.reporter_article_num_tv));
        assertEquals("上榜" + info.getInt("billBoardCount") + "次", text(header, R.id.reporter_billboard_tv));

        // Favoriting the page stores a favorite whose URL starts with fulive:OTHERREPORTER:, and
        // the loop keeps the last such favorite in the list.
        rightMenu(main, "收藏");
        dalnetia.fulive.manager.bean.FavoriteBean fav = null;
        for (Object f : dalnetia.fulive.manager.FavoritesManager.getInstance("default").getFavoriteList())
            if (((dalnetia.fulive.manager.bean.FavoriteBean) f).getUrl().startsWith("fulive:OTHERREPORTER:")) fav = (dalnetia.fulive.manager.bean.FavoriteBean) f;
        assertEquals("demo的", fav.getTitle());
        // Two back presses leave the reporter page. The saved favorite is then reopened through
        // its JSON as a native app and must show the same news again.
        main.onBackPressed();
        main.onBackPressed();
        main.openAppJsonUrl(dalnetia.fulive.manager.ManagerJsonHelper.favoriteToJson(fav), dalnetia.fulive.comm.enumeration.AppType.NATIVEAPP);
        assertTrue(waitRow(main, R.id.reporter_list, c));
    }

    @Test
    public void clearCacheEmptiesTheReporterStore() throws Exception {
        String c = "cache" + System.nanoTime();
        String id = publish("h1", "TXT", c, 0);
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c));
        // Once the row is shown, the news is in ReporterManager's cache. After leaving the page
        // and choosing 清除缓存 in the title-bar menu, the news must drop out of the cache, which the
        // test waits for rather than checking at once.
        assertTrue(ReporterManager.getInstance().isNewsCached(id));
        main.onBackPressed();
        rightMenu(main, "清除缓存");
        assertTrue(AppStart.waitFor(() -> !ReporterManager.getInstance().isNewsCached(id), WAIT));
    }

    @Test
    public void failedPullUpStillEndsTheLoadingOnTheFeedAndAReportersPage() throws Exception {
        String c = "fail" + System.nanoTime();
        // Ten items with indexed contents; the newest, c + 9, is the one the test waits for and
        // taps.
        for (int i = 0; i < 10; i++) publish("h2", "TXT", c + i, 0);
        BrowserApp main = openReporterMain();
        assertTrue(waitRow(main, R.id.reporter_main_list, c + 9));
        // A failed next-page request on the feed must still end its loading state. The same is
        // then checked on the reporter page opened from the newest row.
        assertTrue(pullUpFails(main.getTopFragment().getView().findViewById(R.id.reporter_main_list), FEED_PAGE));

        ListView lv = list(main, R.id.reporter_main_list);
        row(lv, pos(lv, c + 9)).findViewById(R.id.reporter_user_name_tv).performClick();
        assertTrue(AppStart.waitFor(() -> main.getTopFragment() instanceof ReporterMainFragment, 3000));
        assertTrue(waitRow(main, R.id.reporter_list, c + 9));
        assertTrue(pullUpFails(main.getTopFragment().getView().findViewById(R.id.reporter_list), FEED_PAGE));
    }

    @Test
    public void newsLocationKeepsDecimalAndWholeCoordinates() {
        ReportItem item = new ReportItem();
        // Longitude arrives as a decimal and latitude as a whole number; both must read back as
        // floats, 121.47 and 31.0, within 0.001.
        item.readJson(net.sf.json.JSONObject.fromObject("{\"newsId\":\"n1\",\"addr\":\"人民广场\",\"longitude\":121.47,\"latitude\":31}"));
        assertEquals(121.47f, item.getLocation().getLongitude(), 0.001f);
        assertEquals(31f, item.getLocation().getLatitude(), 0.001f);
    }
}
