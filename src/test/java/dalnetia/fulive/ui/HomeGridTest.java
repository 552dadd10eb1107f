/*
 * Tests the home grid and banner. A tap opens a pinned web app. A long press opens a popup whose
 * share or delete entries act on the pressed cell. Deleting unpins a server app from both the grid
 * and the pin file. The banner loads ads from the server, pages by itself and opens the tapped ad.
 * The helpers build cells through the adapter and call the grid's listeners directly.
 */
package dalnetia.fulive.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    @Before
    public void server() throws Exception {
        ReplacementServer.start();
        AppStart.freshData();
    }

    /**
     * A fresh cell for pos, passed as the view argument to the grid's listeners.
     */
    static View cell(BrowserApp main, int pos) {
        GridView grid = main.launchFragment.appGrid;
        return grid.getAdapter().getView(pos, null, grid);
    }

    /** Long-presses grid cell pos; returns the popup's content, or null when none opens. */
    static View longPress(BrowserApp main, int pos) {
        GridView grid = main.launchFragment.appGrid;
        // Calls the long-click listener directly, with pos as both position and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(main, pos), pos, pos);
        LaunchFragment home = main.launchFragment;
        // Null when the popup was never created or is not showing.
        return home.popupWindow != null && home.popupWindow.isShowing() ? home.popupWindow.getContentView() : null;
    }

    /**
     * The default user's pin file as UTF-8 text, for substring checks.
     */
    static String pins() throws Exception {
        return new String(Files.readAllBytes(new File(TextFileStore.baseDir + "default/pin-app.data").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void tapOpensThePinnedWebAppAndStaticAppsOnlyShare() throws Exception {
        BrowserApp main = AppStart.launch();
        GridView grid = main.launchFragment.appGrid;
        // Cell 0 is 新闻.
        grid.performItemClick(cell(main, 0), 0, 0);
        assertTrue(main.isWebContentShow());
        assertEquals("新闻", main.txtTitle.getText().toString());
        assertEquals("http://portal.example:8080/apps/news/", main.getWebView().getCurrentUrl());
        main.onBackPressed();
        assertFalse(main.isWebContentShow());
        assertEquals("富生活", main.txtTitle.getText().toString());

        View popup = longPress(main, 2);
        // Cell 2, 天气, gets a popup without a delete entry, so only share is offered.
        assertNull(popup.findViewById(R.id.txt_delete));
        popup.findViewById(R.id.txt_share).performClick();
        assertFalse(main.launchFragment.popupWindow.isShowing());
        // Share closes the popup and shows an AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The press left a pending position: the next tap only clears it.
        grid.performItemClick(cell(main, 1), 1, 1);
        assertFalse(main.isWebContentShow());
    }

    @Test
    public void longPressDeleteUnpinsAServerAppFromGridAndFile() throws Exception {
        BrowserApp main = AppStart.launch();
        AppListFragment list = AppListTest.openAppList(main);
        ListView rows = list.listView.getRefreshableView();
        // Adapter position 4 is 便签, the fourth item after the leading row.
        rows.getAdapter().getView(4, null, rows).findViewById(R.id.unpin_img_layout).performClick(); // 便签
        main.findViewById(R.id.title_home).performClick();
        assertEquals(List.of("新闻", "团购", "天气", "雷达", "便签"), AppListTest.gridTitles(main));
        assertTrue(pins().contains("w_notes"));

        View popup = longPress(main, 4);
        popup.findViewById(R.id.txt_delete).performClick();
        assertFalse(main.launchFragment.popupWindow.isShowing());
        assertEquals(List.of("新闻", "团购", "天气", "雷达"), AppListTest.gridTitles(main));
        assertFalse(pins().contains("w_notes"));
        // Other pinned entries such as 1004 stay in the file.
        assertTrue(pins().contains("1004"));
    }

    @Test
    public void bannerShowsTheServerAdsScrollsAndOpensTheTappedAd() throws Exception {
        BrowserApp main = AppStart.launch();
        LaunchFragment home = main.launchFragment;
        // The ads load asynchronously; the wait ends once a known ad title has arrived.
        assertTrue(AppStart.waitFor(() -> AppListTest.titles(home.appItems).contains("春季美食节"), 10000));
        // One indicator dot per ad.
        assertEquals(home.appItems.size(), home.dotViews.length);
        int page = home.slidePager.getCurrentItem();
        // The pager must advance on its own within 8 seconds.
        assertTrue(AppStart.waitFor(() -> home.slidePager.getCurrentItem() != page, 8000));
        String shown = home.slideTitle.getText().toString();
        // The pager position modulo the ad count picks the ad; for example, with 3 ads, position 4
        // shows ad 1.
        assertEquals(((dalnetia.fulive.manager.bean.AppBean) home.appItems.get(
                home.slidePager.getCurrentItem() % home.appItems.size())).getTitle(), shown);

        // instantiateItem yields the page view at the current position, so its image can be
        // tapped.
        View ad = (View) home.slidePager.getAdapter().instantiateItem(home.slidePager, home.slidePager.getCurrentItem());
        ad.findViewById(R.id.img_pager).performClick();
        assertTrue(main.isWebContentShow());
        assertEquals(shown, main.txtTitle.getText().toString());
    }
}
