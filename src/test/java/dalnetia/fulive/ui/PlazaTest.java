/*
 * Tests the plaza page, the More page and how pins and favorites are reported, with
 * ReplacementServer started and data reset before each test. openPlaza reaches the plaza through
 * left menu row 0 and waits for the grid, sub-list and app list to load. tapGrid and popupAction
 * drive a grid cell and a row's long-press popup. operations reads the server's record of received
 * operations for one portalId. Results are compared against counts taken first, because the server
 * record can already hold entries.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.server.ReplacementServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static dalnetia.fulive.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlazaTest {

    @Before
    public void server() throws Exception {
        // Every test here gets a running server, then a reset of the app's data.
        ReplacementServer.start();
        AppStart.freshData();
    }

    static PlazaFragment openPlaza(BrowserApp main) throws Exception {
        MainScreenTest.menuRow(main, 0);
        PlazaFragment plaza = (PlazaFragment) main.getTopFragment();
        // The boolean from waitFor is ignored here; the title check on the next line fails if
        // loading never finished.
        AppStart.waitFor(() -> plaza.gridAppList.size() == 4 && plaza.subAppList.size() == 3
                && plaza.appList.size() == 2, 10000);
        assertEquals(List.of("美食", "酒店", "休闲娱乐", "更多"), AppListTest.titles(plaza.gridAppList));
        // A condition that is always false makes waitFor a fixed 2000 ms pause, so the second load
        // has settled before tests read the lists.
        AppStart.waitFor(() -> false, 2000); // the list's own refresh after the first load asks once more
        return plaza;
    }

    static void tapGrid(GridView grid, int pos) {
        // Builds the cell through the adapter and passes its position as the id; the idle runs
        // what the tap posted.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Long-presses row pos of the plaza list and taps the popup's button. */
    static void popupAction(PlazaFragment plaza, int pos, int button) {
        ListView list = plaza.listView.getRefreshableView();
        View row = list.getAdapter().getView(pos, null, list);
        // Calls the list's own long-click listener with the built row; the popup must show before
        // the button click and close after it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
        assertTrue(plaza.plazaHelper.popupWindow.isShowing());
        // button is a view id inside the popup, such as txt_pin or txt_collection.
        plaza.plazaHelper.popupWindow.getContentView().findViewById(button).performClick();
        assertFalse(plaza.plazaHelper.popupWindow.isShowing());
    }

    @Test
    public void bannerGridPagedListAndPopupPinAndCollect() throws Exception {
        BrowserApp main = AppStart.launch();
        PlazaFragment plaza = openPlaza(main);
        assertEquals("广场特惠", plaza.adTitleText.getText().toString());
        assertEquals(List.of("老街面馆", "川味火锅", "转角咖啡"), AppListTest.titles(plaza.subAppList));

        // Grid cell 1 reloads the sub-list to the two hotels and hides the ad layout.
        tapGrid(plaza.gridView, 1);
        assertTrue(AppStart.waitFor(() -> AppListTest.titles(plaza.subAppList).equals(List.of("江景酒店", "快捷客栈")), 10000));
        assertEquals(View.GONE, plaza.adLayout.getVisibility());

        // List positions run one ahead of subAppList indices: after the hotel filter, position 2
        // is 快捷客栈 (h_inn) and position 1 is 江景酒店, whose URL ends in h_river.
        popupAction(plaza, 2, txt_pin);
        assertTrue(PinManager.getInstance("default").hasPined("h_inn"));
        popupAction(plaza, 2, txt_collection);
        FavoritesManager favorites = FavoritesManager.getInstance("default");
        List<dalnetia.fulive.manager.bean.FavoriteBean> favs = favorites.getFavoriteList();
        assertEquals("快捷客栈", favs.get(favs.size() - 1).getTitle());

        MainScreenTest.clickRow(plaza.listView.getRefreshableView(), 1);
        assertTrue(main.isWebContentShow());
        assertEquals("http://portal.example:8080/app/h_river", main.getWebView().getCurrentUrl());
        main.onBackPressed();
        assertTrue(main.getTopFragment() instanceof PlazaFragment);

        // The last cell opens MoreFragment instead of filtering the list.
        tapGrid(plaza.gridView, 3); // the last cell: More
        assertTrue(main.getTopFragment() instanceof MoreFragment);
    }

    static List<String> nearby(MoreFragment more) {
        // plazaItems is cast to List<AppBean> without a check, so titles can read it.
        return AppListTest.titles((List<AppBean>) more.plazaItems);
    }

    @Test
    public void moreListsNearbyPlacesByCategoryAndOrder() throws Exception {
        // A fixed GPS fix and the location permissions are set before launch, so the More page can
        // ask for nearby places.
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(fix);

        BrowserApp main = AppStart.launch();
        PlazaFragment plaza = openPlaza(main);
        tapGrid(plaza.gridView, 3);
        MoreFragment more = (MoreFragment) main.getTopFragment();
        assertEquals("更多", main.txtTitle.getText().toString());
        // All categories give 7 places, with 星光影城 first.
        assertTrue(AppStart.waitFor(() -> more.plazaItems.size() == 7, 10000));
        assertEquals("星光影城", nearby(more).get(0)); // all categories, most popular first
        assertFalse(more.progressDialog.isShowing());
        AppStart.waitFor(() -> false, 2000); // the list's own refresh after the first load asks once more

        // selectCheck opens choicePanel. Row 1 of choiceList filters to hotels and closes the
        // panel.
        more.selectCheck.performClick();
        assertEquals(View.VISIBLE, more.choicePanel.getVisibility());
        MainScreenTest.clickRow(more.choiceList, 1); // 酒店
        AppStart.waitFor(() -> nearby(more).equals(List.of("江景酒店", "快捷客栈")), 10000);
        assertEquals(List.of("江景酒店", "快捷客栈"), nearby(more));
        assertEquals(View.GONE, more.choicePanel.getVisibility());

        // orderCheck reuses choiceList for the sort options. Row 1 reverses the two hotels, and
        // categoryIndex stays 1, so sorting keeps the category.
        more.orderCheck.performClick();
        MainScreenTest.clickRow(more.choiceList, 1); // 价格最低
        AppStart.waitFor(() -> nearby(more).equals(List.of("快捷客栈", "江景酒店")), 10000);
        assertEquals(List.of("快捷客栈", "江景酒店"), nearby(more));
        assertEquals(1, more.categoryIndex);

        // Position 1 is now 快捷客栈, so the web area loads the h_inn URL.
        MainScreenTest.clickRow(more.plazaList.getRefreshableView(), 1);
        assertTrue(main.isWebContentShow());
        assertEquals("http://portal.example:8080/app/h_inn", main.getWebView().getCurrentUrl());
    }

    /** The optType values the server received for portalId (GET /admin/received, the server's own record). */
    static List<String> operations(String portalId) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8080/admin/received").openConnection();
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        List<String> types = new java.util.ArrayList<>();
        for (Object o : net.sf.json.JSONObject.fromObject(body).getJSONArray("operations")) {
            net.sf.json.JSONObject op = (net.sf.json.JSONObject) o;
            // optString gives an empty string when portalId is missing, so those entries never
            // match.
            if (portalId.equals(op.optString("portalId"))) types.add(op.getString("optType"));
        }
        return types;
    }

    @Test
    public void pinFavoriteAndTheirUndoingAreReportedToTheServer() throws Exception {
        // Baseline counts, so the checks below count only operations this test adds.
        List<String> before = operations("c_cafe");
        // A favorite's id is the MD5 of its URL: its cancel is reported under that id.
        String favoriteId = dalnetia.fulive.comm.support.Md5Utils.md5("http://portal.example:8080/app/c_cafe");
        int favoriteOps = operations(favoriteId).size();
        BrowserApp main = AppStart.launch();
        PlazaFragment plaza = openPlaza(main);
        popupAction(plaza, 3, txt_pin); // 转角咖啡
        popupAction(plaza, 3, txt_pin); // already pinned: not reported again
        popupAction(plaza, 3, txt_collection);
        popupAction(plaza, 3, txt_collection);
        // Expects exactly two new c_cafe operations; the second pin and the second collect add
        // none.
        assertTrue(AppStart.waitFor(() -> {
            // A failed request counts as not yet, so polling goes on until the timeout.
            try { return operations("c_cafe").size() == before.size() + 2; } catch (Exception e) { return false; }
        }, 10000));

        // The pinned cafe is the last home grid cell; deleting it there unpins it.
        main.findViewById(dalnetia.fulive.R.id.title_home).performClick();
        List<String> grid = AppListTest.gridTitles(main);
        assertEquals("转角咖啡", grid.get(grid.size() - 1));
        HomeGridTest.longPress(main, grid.size() - 1).findViewById(txt_delete).performClick();

        FavoriteListFragment favs = FavoritesTest.openFavorites(main);
        // Manage mode, then bt_select and delete; the server should then get one cancleCollect
        // under the favorite's id.
        favs.rootView.findViewById(bt_layout_manage).performClick();
        favs.rootView.findViewById(bt_select).performClick();
        favs.deleteButton.performClick();
        assertTrue(AppStart.waitFor(() -> {
            try { return operations(favoriteId).size() == favoriteOps + 1; } catch (Exception e) { return false; }
        }, 10000));
        assertEquals("cancleCollect", operations(favoriteId).get(favoriteOps));
        List<String> ops = operations("c_cafe");
        // The order on the server is sub, collect, then cancleSub from the home grid delete.
        assertEquals(List.of("sub", "collect", "cancleSub"), ops.subList(before.size(), ops.size()));
    }
}
