/*
 * Tests the add-app list, which reads its entries from the replacement server. Directories push
 * nested lists, and pin buttons change the home grid. Pull-to-refresh rereads edited server data,
 * and an empty directory shows a placeholder row. Each test restarts the server and fresh data
 * first. The static helpers are shared with the other UI tests.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.server.ReplacementServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void server() throws Exception {
        ReplacementServer.start();
        AppStart.freshData();
    }

    /**
     * Titles in list order, for comparison with List.of.
     */
    static List<String> titles(List<? extends AppBean> apps) {
        List<String> t = new ArrayList<>();
        for (AppBean a : apps) t.add(a.getTitle());
        return t;
    }

    /**
     * Builds each grid cell through the adapter and reads its name label. Cells without that label
     * are skipped, so only named apps are returned.
     */
    static List<String> gridTitles(BrowserApp main) {
        GridView grid = main.launchFragment.appGrid;
        List<String> t = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView name = cell.findViewById(R.id.app_manager_name_tv);
            if (name != null) t.add(name.getText().toString());
        }
        return t;
    }

    /** Taps the grid's trailing add cell. */
    static AppListFragment openAppList(BrowserApp main) throws Exception {
        GridView grid = main.launchFragment.appGrid;
        // A fresh cell is built for the last position, and its click handler is what opens the
        // list.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        AppListFragment list = (AppListFragment) main.getTopFragment();
        // The list loads asynchronously, and more than one entry means the server reply arrived.
        // If it has not arrived after 10 seconds, the assertion message shows what the list holds.
        AppStart.waitFor(() -> list.appList.size() > 1, 10000);
        assertTrue(titles(list.appList).toString(), list.appList.size() > 1);
        return list;
    }

    @Test
    public void categoriesNestAndPinnedRowsReachTheHomeGrid() throws Exception {
        BrowserApp main = AppStart.launch();
        AppListFragment root = openAppList(main);
        assertEquals("添加应用", main.txtTitle.getText().toString());
        assertTrue(AppStart.waitFor(() -> titles(root.appList).equals(List.of("新闻资讯", "生活服务", "天气", "便签")), 10000));

        ListView rows = root.listView.getRefreshableView();
        // Position 1 is 新闻资讯, because the adapter has one leading row ahead of the items.
        MainScreenTest.clickRow(rows, 1); // 新闻资讯, a directory: a nested list on the stack
        AppListFragment news = (AppListFragment) main.getTopFragment();
        assertEquals("新闻资讯", main.txtTitle.getText().toString());
        assertTrue(AppStart.waitFor(() -> news.appList.size() == 2, 10000));
        assertEquals(List.of("每日要闻", "体育快报"), titles(news.appList));

        ListView newsRows = news.listView.getRefreshableView();
        // Position 1 of the nested list is 每日要闻. An unpinned row shows unpin_img_layout; tapping
        // it pins n_daily and swaps in pin_img_layout.
        View row = newsRows.getAdapter().getView(1, null, newsRows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.unpin_img_layout).getVisibility());
        row.findViewById(R.id.unpin_img_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.pin_img_layout).getVisibility());
        assertTrue(PinManager.getInstance("default").hasPined("n_daily"));

        main.findViewById(R.id.title_home).performClick();
        // The pinned app's title joins the grid after the fixed entries.
        assertEquals(List.of("新闻", "团购", "天气", "雷达", "每日要闻"), gridTitles(main));

        AppListFragment again = openAppList(main);
        MainScreenTest.clickRow(again.listView.getRefreshableView(), 1);
        AppListFragment news2 = (AppListFragment) main.getTopFragment();
        assertTrue(AppStart.waitFor(() -> news2.appList.size() == 2, 10000));
        ListView rows2 = news2.listView.getRefreshableView();
        // Tapping pin_img_layout on a pinned row unpins it.
        rows2.getAdapter().getView(1, null, rows2).findViewById(R.id.pin_img_layout).performClick();
        assertFalse(PinManager.getInstance("default").hasPined("n_daily"));
        // Two back presses pop the nested list and the root list.
        main.onBackPressed();
        main.onBackPressed();
        assertEquals(List.of("新闻", "团购", "天气", "雷达"), gridTitles(main));

        // rows still refers to the first root list's view; position 3 there is 天气.
        MainScreenTest.clickRow(rows, 3); // 天气, a web app: opens in the web area
        assertTrue(main.isWebContentShow());
        assertEquals("天气", main.txtTitle.getText().toString());
    }

    @Test
    public void pullToRefreshRereadsTheServerAndUpdatesChangedApps() throws Exception {
        BrowserApp main = AppStart.launch();
        AppListFragment root = openAppList(main);
        // The server title of d_life is changed. The finally block restores it and refreshes
        // again, so that later tests see the seeded data.
        ReplacementServer.editApp("d_life", "title", "便民服务");
        try {
            root.listView.setRefreshing();
            assertTrue(AppStart.waitFor(() -> titles(root.appList).contains("便民服务"), 10000));
            // The size stays 4: the edit renamed an entry without adding one.
            assertEquals(4, root.appList.size());
        } finally {
            ReplacementServer.editApp("d_life", "title", "生活服务");
            root.listView.setRefreshing(); // later tests find the list as the server has it
            AppStart.waitFor(() -> titles(root.appList).contains("生活服务"), 10000);
        }
    }

    @Test
    public void emptyDirectoryShowsItsPlaceholderAndATapOnItOpensNothing() throws Exception {
        BrowserApp main = AppStart.launch();
        AppListFragment root = openAppList(main);
        ReplacementServer.editApp("w_notes", "appType", "1"); // 便签 becomes a directory with nothing in it
        try {
            root.listView.setRefreshing();
            // The refresh is done once the fourth entry reads as a directory.
            assertTrue(AppStart.waitFor(() -> root.appList.size() == 4 && root.appList.get(3).getAppType() == AppType.DIRECTORY, 10000));
            MainScreenTest.clickRow(root.listView.getRefreshableView(), 4);
            AppListFragment notes = (AppListFragment) main.getTopFragment();
            // The empty directory lists one entry with id nullapp, the placeholder.
            assertTrue(AppStart.waitFor(() -> notes.appList.size() == 1 && "nullapp".equals(notes.appList.get(0).getId()), 10000));
            // Tapping the placeholder opens no web content and leaves the searching layout
            // visible.
            MainScreenTest.clickRow(notes.listView.getRefreshableView(), 1);
            assertFalse(main.isWebContentShow());
            assertEquals(View.VISIBLE, notes.searchingLayout.getVisibility());
        } finally {
            // Restores the original type value on the server; no refresh follows here.
            ReplacementServer.editApp("w_notes", "appType", "2");
        }
    }
}
