/*
 * Robolectric tests of the main BrowserApp screen. They cover moving between pages from the left
 * popup menu, the title bar's left button (it opens the menu on the launch page and acts as Back
 * on any other page), the back stack depth, the home button, the login entry and the offline
 * banner. clickRow performs an item click on a row built through the adapter and then drains the
 * main looper, so posted work has run before the test asserts. menuRow chains the menu opening
 * with clickRow, and depth reads the fragment back stack count.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Clicks row pos of a list as a tap would, building the row view when the list has not laid it out. */
    static void clickRow(ListView list, int pos) {
        // Passing a null convertView makes the adapter build a new row, so this works even though
        // no layout pass has created the ListView's children.
        View row = list.getAdapter().getView(pos, null, list);
        // The id passed is the adapter's own id for the position, so listeners get the same
        // arguments a real tap would give them.
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        // Idling the main looper runs work the click posted, such as fragment transactions and the
        // popup dismissal, before the caller checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the left menu with the title bar's left button and taps row pos. */
    static void menuRow(BrowserApp main, int pos) {
        main.findViewById(R.id.title_left).performClick();
        // The menu list is inside the popup's content view, so it can only be found after the
        // title_left click has shown the popup. The test below shows title_left acting as Back
        // once a page is pushed, so callers return to the launch page before they call this.
        clickRow((ListView) main.mPopoUpWindow.getContentView().findViewById(R.id.menu_list), pos);
    }

    static int depth(BrowserApp main) {
        // On the bare launch page this is 1, so the launch page itself counts as one entry.
        return main.getSupportFragmentManager().getBackStackEntryCount();
    }

    @org.junit.Before
    public void fresh() throws Exception {
        // Runs before each test, so every test starts from AppStart.freshData() and not from what
        // an earlier test left behind.
        AppStart.freshData();
    }

    @Test
    public void leftMenuTitleBarAndBackReachEveryPage() throws Exception {
        BrowserApp main = AppStart.launch();
        assertTrue(main.getTopFragment() instanceof LaunchFragment);
        assertEquals("菜单", main.leftButton.getText().toString());

        main.findViewById(R.id.title_left).performClick();
        assertTrue(main.mPopoUpWindow.isShowing());
        View menu = main.mPopoUpWindow.getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_login).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_user_info).getVisibility());
        // Row 2 is favorites. The tap closes the popup, pushes the page, sets the title and right
        // menu type, and turns the left button into 返回.
        clickRow((ListView) menu.findViewById(R.id.menu_list), 2);
        assertFalse(main.mPopoUpWindow.isShowing());
        assertTrue(main.getTopFragment() instanceof FavoriteListFragment);
        assertEquals("收藏", main.txtTitle.getText().toString());
        assertEquals("FavoriteListFragment", main.getRightMuneType());
        assertEquals("返回", main.leftButton.getText().toString());

        main.findViewById(R.id.title_left).performClick(); // acts as Back
        assertTrue(main.getTopFragment() instanceof LaunchFragment);
        assertEquals("富生活", main.txtTitle.getText().toString());
        assertEquals("菜单", main.leftButton.getText().toString());

        // Each step below returns to the launch page before the next menuRow, by title_left or
        // onBackPressed, because the left button opens the menu only there.
        menuRow(main, 0);
        assertTrue(main.getTopFragment() instanceof PlazaFragment);
        // On a pushed page this click pops the page and does not show the popup, as the next line
        // checks.
        main.findViewById(R.id.title_left).performClick();
        assertFalse(main.mPopoUpWindow.isShowing());
        assertTrue(main.getTopFragment() instanceof LaunchFragment);
        menuRow(main, 3);
        assertTrue(main.getTopFragment() instanceof MessageListFragment);
        assertEquals("Message", main.getRightMuneType());
        main.onBackPressed();
        menuRow(main, 4);
        assertTrue(main.getTopFragment() instanceof ApplicationFragment);
        main.findViewById(R.id.title_left).performClick();
        // Row 1 pushes no fragment. It shows the web content area with the radar URL and gives the
        // page its own right menu type.
        menuRow(main, 1);
        assertTrue(main.isWebContentShow());
        assertEquals("雷达", main.txtTitle.getText().toString());
        assertEquals("radarScanning", main.getRightMuneType());
        assertEquals("http://portal.example:8080/RadarScanning/", main.getWebView().getCurrentUrl());
        main.onBackPressed(); // no page to go back to: the fragments show again
        assertFalse(main.isWebContentShow());
        // A depth of 1 confirms that the radar page added no back stack entry.
        assertEquals(1, depth(main));

        // Stacks several pages and a web page; the home button then unwinds all of them to the
        // launch page at depth 1 and hides the web area.
        main.openPlaza();
        main.showCollectionContent();
        main.openUrl("http://portal.example:8080/apps/news/");
        main.findViewById(R.id.title_home).performClick();
        assertEquals(1, depth(main));
        assertFalse(main.isWebContentShow());
        assertTrue(main.getTopFragment() instanceof LaunchFragment);
        // Back on the launch page with nothing stacked finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginButtonOpensLoginAndBannerFollowsTheConnection() throws Exception {
        BrowserApp main = AppStart.launch();
        main.findViewById(R.id.title_left).performClick();
        // The login entry sits in the popup header and is visible while logged out. The started
        // intent is checked because Robolectric records activities without starting them.
        main.mPopoUpWindow.getContentView().findViewById(R.id.menu_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("dalnetia.fulive.ui.account.AuthenticatorActivity", login.getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The broadcast plus an idle delivers it to the
        // screen's receiver, which shows net_state and clears NATISENABLE.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.net_state).getVisibility());
        assertFalse(BrowserApp.NATISENABLE);
    }
}
