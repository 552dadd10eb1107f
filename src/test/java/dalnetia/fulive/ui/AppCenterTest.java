/*
 * Checks the assistant row of the side menu. It opens the local app center, where a directory row
 * pushes a nested list and a web app row opens in the web area. Pin buttons there add an app to
 * the home grid or remove it. freshData runs before the test so that pins start from the seeded
 * state.
 */
package dalnetia.fulive.ui;

import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.PinManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    @Before
    public void fresh() throws Exception {
        AppStart.freshData();
    }

    @Test
    public void assistantRowOpensTheLocalAppCenterWithNestedDirectoriesAndPins() throws Exception {
        BrowserApp main = AppStart.launch();
        // Menu row 4 is the assistant.
        MainScreenTest.menuRow(main, 4);
        ApplicationFragment center = (ApplicationFragment) main.getTopFragment();
        assertEquals("助手", main.txtTitle.getText().toString());
        assertEquals("Assistant", main.getRightMuneType());
        assertEquals(List.of("新闻", "团购", "天气", "生活服务"), AppListTest.titles(center.appList));

        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) center.getView()
                .findViewById(R.id.application_listView)).getRefreshableView();
        // The list adapter has one leading row ahead of the items, so 生活服务, the fourth title, is
        // at position 4.
        MainScreenTest.clickRow(rows, 4); // 生活服务, a directory
        ApplicationFragment life = (ApplicationFragment) main.getTopFragment();
        assertEquals("生活服务", main.txtTitle.getText().toString());
        assertEquals(List.of("外卖", "快递查询"), AppListTest.titles(life.appList));

        ListView lifeRows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) life.getView()
                .findViewById(R.id.application_listView)).getRefreshableView();
        // Adapter position 2 is 快递查询, the second item; tapping its pin button pins app 1102.
        lifeRows.getAdapter().getView(2, null, lifeRows).findViewById(R.id.pin_img_layout).performClick();
        assertTrue(PinManager.getInstance("default").hasPined("1102"));
        MainScreenTest.clickRow(lifeRows, 1); // 外卖 opens in the web area
        assertTrue(main.isWebContentShow());
        assertEquals("http://portal.example:8080/apps/takeout/", main.getWebView().getCurrentUrl());

        main.findViewById(R.id.title_home).performClick();
        // The newly pinned app follows the fixed entries in the grid.
        assertEquals(List.of("新闻", "团购", "天气", "雷达", "快递查询"), AppListTest.gridTitles(main));

        // The center is opened again and the same directory row followed, to reach a fresh row for
        // 快递查询.
        MainScreenTest.menuRow(main, 4);
        MainScreenTest.clickRow(((com.handmark.pulltorefresh.library.PullToRefreshListView) main.getTopFragment().getView()
                .findViewById(R.id.application_listView)).getRefreshableView(), 4);
        ListView again = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.getTopFragment().getView()
                .findViewById(R.id.application_listView)).getRefreshableView();
        again.getAdapter().getView(2, null, again).findViewById(R.id.pin_img_layout).performClick(); // pinned: unpins
        assertFalse(PinManager.getInstance("default").hasPined("1102"));
        main.findViewById(R.id.title_home).performClick();
        // After unpinning, the grid falls back to the fixed entries.
        assertEquals(List.of("新闻", "团购", "天气", "雷达"), AppListTest.gridTitles(main));
    }
}
