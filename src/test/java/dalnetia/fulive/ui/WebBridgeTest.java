/*
 * Drives the main screen's JavaScript bridge and the standalone web page activity under
 * Robolectric. Before each test the replacement server is started and the data is reset. The first
 * test opens the first home grid cell, checks the request header and user agent tag, then calls
 * bridge methods directly on BrowserApp. It reads each answer as the last javascript: URL loaded
 * into the shadow WebView, idling the main looper where replies are posted. The second test checks
 * the error retry view and the offline banner of WebViewActivity.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Before
    public void fresh() throws Exception {
        ReplacementServer.start();
        AppStart.freshData();
    }

    static ShadowWebView web(BrowserApp main) {
        // The pull-to-refresh wrapper holds the real WebView; its refreshable view is the one
        // whose loads and interfaces the shadow records.
        return shadowOf(main.mPullRefreshWebView.getRefreshableView());
    }

    @Test
    public void pagesLoadWithTheAppHeaderAndTheirCallsAreAnswered() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the simulated fix are set before launch, so the later location call
        // has this position to report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        BrowserApp main = AppStart.launch();
        // Clicking cell 0 loads a page, and that load is what carries the header checked next.
        main.launchFragment.appGrid.performItemClick(HomeGridTest.cell(main, 0), 0, 0);
        assertEquals("AndroidDalnetiaBrowser", web(main).getLastAdditionalHttpHeaders().get("browserTag"));
        assertTrue(main.mPullRefreshWebView.getRefreshableView().getSettings().getUserAgentString()
                .endsWith(" browserTag/AndroidDalnetiaBrowser"));
        // The activity itself is registered under the name scan, so page scripts reach its
        // methods, which the test then calls on main directly.
        assertEquals(main, web(main).getJavascriptInterface("scan"));

        main.hasPin("1001");
        // Replies are posted to the main looper; idling runs them, so the last loaded URL is the
        // callback.
        idle();
        assertEquals("javascript:onHasPinedResult('true')", web(main).getLastLoadedUrl());
        main.addPin("{\"app\":[{\"id\":\"js_notes\",\"hashCode\":\"1\",\"title\":\"页面便签\",\"url\":\"http://portal.example:8080/app/js_notes\"}]}");
        idle();
        assertEquals("javascript:onPinAddResult('true')", web(main).getLastLoadedUrl());
        assertTrue(PinManager.getInstance("default").hasPined("js_notes"));

        main.sendFavoriteList("{\"url\":\"http://portal.example:8080/apps/news/\",\"title\":\"新闻\"}", "onFav");
        idle();
        String favReply = web(main).getLastLoadedUrl();
        // The reply's JSON goes in as a quoted JavaScript string, so its quotes arrive escaped
        // with a backslash, and the Java literal doubles each backslash.
        assertTrue(favReply, favReply.startsWith("javascript:onFav('{") && favReply.contains("\\\"result\\\":\\\"true\\\""));
        // The favourite just sent is expected at the end of the favourites list.
        assertEquals("新闻", RightMenuTest.favorites().get(RightMenuTest.favorites().size() - 1).getTitle());

        main.startWithOptions("{\"coorTpye\":\"bd09ll\"}", "onLoc");
        // The location answer can come later than one idle, so this polls up to 5 s for the onLoc
        // callback, and then checks that the simulated latitude is in it.
        assertTrue(AppStart.waitFor(() -> web(main).getLastLoadedUrl().startsWith("javascript:onLoc('"), 5000));
        assertTrue(web(main).getLastLoadedUrl(), web(main).getLastLoadedUrl().contains("31.2304"));

        main.openLogin("{}", "onLogin");
        // Login and publish start activities instead of answering at once; the JavaScript callback
        // name travels in the callBack extra.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals("dalnetia.fulive.ui.account.AuthenticatorActivity", login.getComponent().getClassName());
        assertEquals("onLogin", login.getStringExtra("callBack"));
        main.openPublish("{\"type\":\"TEXT\"}", "onPub");
        assertEquals("dalnetia.fulive.reporter.TextPublishActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.sendUserInfo("{}", "onUser");
        idle();
        assertTrue(web(main).getLastLoadedUrl().startsWith("javascript:onUser('"));
    }

    @Test
    public void webViewActivityShowsRetryOnErrorAndTheOfflineBanner() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://portal.example:8080/apps/weather/");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView view = page.findViewById(R.id.webview);
        assertEquals("http://portal.example:8080/apps/weather/", shadowOf(view).getLastLoadedUrl());

        // The error is fed straight to the page's client, as a failed host lookup would be, and
        // the retry view is looked up inside the WebView.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "http://portal.example:8080/apps/weather/");
        View retry = view.findViewById(R.id.online_error_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        // One retry click hides the view and reloads the page exactly once.
        assertEquals(1, shadowOf(view).getReloadInvocations());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected, so neither network type reads as
        // connected.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        // Android hands a receiver the context it was registered on (here the activity); Robolectric does not, so
        // the activity's receiver gets the broadcast as Android would deliver it.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION) && w.getBroadcastReceiver() instanceof dalnetia.fulive.comm.broadcast.NetStateReceiver)
                w.getBroadcastReceiver().onReceive(page, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_state).getVisibility());
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted replies take effect before the next
        // assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
