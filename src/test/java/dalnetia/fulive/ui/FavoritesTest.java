/*
 * Tests favorites added by a page's JS call. FavoritesManager stores them and the favorites screen
 * lists them. A tapped entry opens as a web page, or for a fulive:OTHERREPORTER address as the
 * native reporter screen. Manage mode deletes one entry or all of them. A second test checks that
 * two addresses differing in one Chinese character stay separate favorites. Counts are taken
 * relative to the entries present before each test.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Menu row 2 is favorites.
     */
    static FavoriteListFragment openFavorites(BrowserApp main) {
        MainScreenTest.menuRow(main, 2);
        return (FavoriteListFragment) main.getTopFragment();
    }

    @org.junit.Before
    public void fresh() throws Exception {
        AppStart.freshData();
    }

    @Test
    public void pageAddedFavoritesOpenAndAreManaged() throws Exception {
        BrowserApp main = AppStart.launch();
        int before = FavoritesManager.getInstance("default").getFavoriteList().size();

        // The web page's JS object "scan" adds them.
        main.sendFavoriteList("{\"url\":\"http://portal.example:8080/apps/express/\",\"title\":\"快递查询\"}", "cb");
        // This url uses the fulive: scheme followed by a reporter type and escaped JSON with the
        // reporter's user id and name.
        main.sendFavoriteList("{\"url\":\"fulive:OTHERREPORTER:{\\\"userId\\\":\\\"h2\\\",\\\"userName\\\":\\\"demo\\\"}\",\"title\":\"demo的记者站\"}", "cb");
        main.sendFavoriteList("{\"url\":\"http://portal.example:8080/apps/takeout/\",\"title\":\"外卖\"}", "cb");
        // Each call adds exactly one entry.
        assertEquals(before + 3, FavoritesManager.getInstance("default").getFavoriteList().size());

        FavoriteListFragment favs = openFavorites(main);
        ListView list = favs.rootView.findViewById(R.id.pull_refresh_list);
        assertEquals(before + 3, list.getAdapter().getCount());
        // New favorites follow the earlier ones in order, so the first one added is at position
        // before.
        MainScreenTest.clickRow(list, before);
        assertTrue(main.isWebContentShow());
        assertEquals("http://portal.example:8080/apps/express/", main.getWebView().getCurrentUrl());
        main.onBackPressed();

        MainScreenTest.clickRow(list, before + 1); // a reporter's page reopens natively
        assertFalse(main.isWebContentShow());
        assertTrue(main.getTopFragment() instanceof ReporterMainFragment);
        assertEquals(ReporterType.OTHERREPORTER, main.reporterInfoType);
        main.onBackPressed();
        assertTrue(main.getTopFragment() instanceof FavoriteListFragment);

        // Manage mode shows the delete bar, with delete disabled until a row is selected.
        favs.rootView.findViewById(R.id.bt_layout_manage).performClick();
        assertEquals(View.VISIBLE, favs.deleteLayout.getVisibility());
        assertFalse(favs.deleteButton.isEnabled());
        // In manage mode a row click selects the row instead of opening it.
        MainScreenTest.clickRow(list, before + 2);
        assertTrue(favs.deleteButton.isEnabled());
        favs.deleteButton.performClick();
        // Deleting 外卖, the last one added, leaves the reporter favorite at before + 1. The stored
        // list shrinks by one too.
        assertEquals(before + 2, list.getAdapter().getCount());
        assertEquals("demo的记者站", ((dalnetia.fulive.manager.bean.FavoriteBean) favs.favoriteItems.get(before + 1)).getTitle());
        assertEquals(before + 2, FavoritesManager.getInstance("default").getFavoriteList().size());
        assertEquals(View.GONE, favs.deleteLayout.getVisibility());

        favs.rootView.findViewById(R.id.bt_layout_manage).performClick();
        // The select button selects every row, and its label switches to the cancel-select text.
        favs.rootView.findViewById(R.id.bt_select).performClick();
        assertEquals(main.getString(R.string.collection_cancel_select),
                ((android.widget.Button) favs.rootView.findViewById(R.id.bt_select)).getText().toString());
        // With every row selected, delete clears the store, including entries from before the
        // test, and the empty placeholder shows.
        favs.deleteButton.performClick();
        assertEquals(0, FavoritesManager.getInstance("default").getFavoriteList().size());
        assertEquals(View.VISIBLE, favs.rootView.findViewById(R.id.collection_noting_relat).getVisibility());
    }

    @Test
    public void pagesWhoseAddressesDifferOnlyInAChineseWordAreTwoFavorites() throws Exception {
        BrowserApp main = AppStart.launch();
        int before = FavoritesManager.getInstance("default").getFavoriteList().size();
        // 刘 (U+5218) and 丘 (U+4E18) share their low byte
        main.sendFavoriteList("{\"url\":\"http://portal.example:8080/apps/news/?tag=刘\",\"title\":\"刘\"}", "cb");
        main.sendFavoriteList("{\"url\":\"http://portal.example:8080/apps/news/?tag=丘\",\"title\":\"丘\"}", "cb");
        // Both addresses are stored, not merged into one entry.
        assertEquals(before + 2, FavoritesManager.getInstance("default").getFavoriteList().size());
    }
}
