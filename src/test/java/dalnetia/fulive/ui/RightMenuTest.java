/*
 * Tests the right popup menu with the server running and data reset before each test. rightMenu
 * opens the popup with title_more and looks for the label by building each group's view and then
 * its children's views. A matching group gets an item click at its flat position. A matching child
 * first gets its group clicked to expand it, then gets its own click. If nothing matches it throws
 * AssertionError. Because it goes through performItemClick, expansion state and flat positions
 * matter here. favorites reads the default favorites list that several checks compare.
 */
package dalnetia.fulive.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppDao;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.server.ReplacementServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

    @Before
    public void server() throws Exception {
        ReplacementServer.start();
        AppStart.freshData();
    }

    /** Opens the right menu with the title bar's "more" button and taps the item named name (a group or a child of one). */
    static void rightMenu(BrowserApp main, String name) {
        main.findViewById(R.id.title_more).performClick();
        assertTrue(main.mRightPopoWindow.isShowing());
        ExpandableListView list = main.mRightListExpandableListView;
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            View gv = a.getGroupView(g, false, null, list);
            String text = ((TextView) gv.findViewById(R.id.expandablelistview_group_text)).getText().toString();
            // A flat position depends on which groups are expanded, so it is worked out per group
            // before any click.
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
            if (text.equals(name)) {
                list.performItemClick(gv, flat, a.getGroupId(g));
                idle();
                return;
            }
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View cv = a.getChildView(g, c, false, null, list);
                if (((TextView) cv.findViewById(R.id.expandablelistview_child_text)).getText().toString().equals(name)) {
                    list.performItemClick(gv, flat, a.getGroupId(g)); // expands the group
                    // Worked out after the group click has expanded the group, so it reflects the
                    // child's position in the expanded list.
                    int childFlat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(cv, childFlat, a.getChildId(g, c));
                    idle();
                    return;
                }
            }
        }
        // Reached only when no group or child label equals name.
        throw new AssertionError("no menu item " + name);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static List<FavoriteBean> favorites() {
        return FavoritesManager.getInstance("default").getFavoriteList();
    }

    @Test
    public void webAppMenuCollectsSharesAndOpensMoreScreens() throws Exception {
        BrowserApp main = AppStart.launch();
        GridView grid = main.launchFragment.appGrid;
        // Cell 1 of the launch grid (团购) opens a web app, whose right menu type is WebApp.
        grid.performItemClick(HomeGridTest.cell(main, 1), 1, 1); // 团购
        assertEquals("WebApp", main.getRightMuneType());

        int before = favorites().size();
        // The first collect adds one favorite with a success toast. A second collect shows the
        // repeat toast and leaves the count unchanged.
        rightMenu(main, "收藏");
        assertFalse(main.mRightPopoWindow.isShowing());
        assertEquals(before + 1, favorites().size());
        assertEquals("团购", favorites().get(before).getTitle());
        assertEquals(main.getString(R.string.add_collection_app_success), ShadowToast.getTextOfLatestToast());
        rightMenu(main, "收藏");
        assertEquals(before + 1, favorites().size());
        assertEquals(main.getString(R.string.add_collection_app_repeat), ShadowToast.getTextOfLatestToast());

        // Share shows a dialog, which is dismissed before the next menu opens.
        rightMenu(main, "分享");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        rightMenu(main, "版本信息");
        Intent version = shadowOf(main).getNextStartedActivity();
        assertEquals(VersionInfoActivity.class.getName(), version.getComponent().getClassName());
        // The version screen gets the app version as its "version" extra.
        assertEquals(main.getAppVersion(), version.getStringExtra("version"));
        rightMenu(main, "公告");
        assertEquals(ReporterNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rightMenu(main, "意见反馈");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        // Left menu row 1 opens the radar page. After another URL is opened, 雷达首页 loads the radar
        // URL again.
        MainScreenTest.menuRow(main, 1); // the radar page: its menu holds a web-view action
        main.openUrl("http://portal.example:8080/apps/weather/");
        rightMenu(main, "雷达首页");
        assertEquals("http://portal.example:8080/RadarScanning/", main.getWebView().getCurrentUrl());
    }

    @Test
    public void homeMenuClearsStaleAppsAndLeaveAsksFirst() throws Exception {
        BrowserApp main = AppStart.launch();
        AppListFragment list = AppListTest.openAppList(main);
        ListView rows = list.listView.getRefreshableView();
        View row = rows.getAdapter().getView(4, null, rows); // 便签: pinned, then unpinned again
        row.findViewById(R.id.unpin_img_layout).performClick();
        row.findViewById(R.id.pin_img_layout).performClick();
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.unpin_img_layout).performClick(); // 天气 stays
        // Going home first; w_notes is still stored at this point.
        main.findViewById(R.id.title_home).performClick();
        AppDao dao = AppDao.getInstance(main);
        assertNotNull(dao.queryById("w_notes"));

        rightMenu(main, "清除缓存");
        // Clearing the cache runs behind a progress dialog, so the test waits for it to close
        // before reading the toast and the store.
        assertTrue(AppStart.waitFor(() -> !main.progressDialog.isShowing(), 10000));
        assertEquals(main.getString(R.string.cache_clear_success), ShadowToast.getTextOfLatestToast());
        // The clear removes w_notes but keeps the pinned w_weather and the app with id 1001.
        assertNull(dao.queryById("w_notes"));
        assertNotNull(dao.queryById("w_weather"));
        assertNotNull(dao.queryById("1001")); // bundled apps stay
        assertEquals(List.of("新闻", "团购", "天气", "雷达", "天气"), AppListTest.gridTitles(main));
        assertTrue(PinManager.getInstance("default").hasPined("w_weather"));

        // Leave asks first; its positive button finishes and ends the process (System.exit), so it is not pressed here.
        rightMenu(main, "离开");
        // The negative button closes the dialog and leaves the activity running.
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertNotNull(leave.getButton(AlertDialog.BUTTON_POSITIVE));
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(leave.isShowing());
        assertFalse(main.isFinishing());
    }
}
