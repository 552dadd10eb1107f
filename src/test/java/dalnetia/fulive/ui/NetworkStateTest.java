/*
 * Tests that the offline banner follows connectivity on the main screen and on WebViewActivity.
 * setNetwork sets up the shadow ConnectivityManager and returns a CONNECTIVITY_ACTION intent
 * without sending it. Mobile is always disconnected, wifi is connected only when online is true,
 * and the active network is wifi or null. network(online) broadcasts that intent through the
 * application and idles. network(online, activity) and deliver call each matching registered
 * receiver directly with the activity as context. The tablet case reuses deliver after replacing
 * the mobile info with null.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.broadcast.NetStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline banners follow the connection (ConnectionChangeReceiver, NetStateReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every helper, so each setNetwork call overwrites the state left by the previous
     * one.
     */
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

    private static NetworkInfo info(int type, boolean connected) {
        // The arguments are the detailed state, the type, subtype 0, available true and the coarse
        // state, and both states follow the connected flag.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The device goes off line (online=false) or back on over wifi, and Android says so. */
    private void network(boolean online) {
        app.sendBroadcast(setNetwork(online));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent setNetwork(boolean online) {
        // Mobile is set disconnected in both cases, so online means connected over wifi only.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, online));
        // A null active network is how offline is expressed here; online sets a new connected wifi
        // info.
        shadowOf(cm).setActiveNetworkInfo(online ? info(ConnectivityManager.TYPE_WIFI, true) : null);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Android hands a receiver registered by an activity that activity as its context (Robolectric
     * hands it the base context), so the broadcast is delivered here as Android does.
     */
    private void network(boolean online, Activity registeredBy) {
        deliver(setNetwork(online), registeredBy);
    }

    private void deliver(Intent intent, Activity registeredBy) {
        // Only receivers whose filter has the intent's action are called. onReceive runs
        // synchronously here, so no looper idle is needed afterwards.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(intent.getAction())) {
                w.getBroadcastReceiver().onReceive(registeredBy, intent);
            }
        }
    }

    @Test
    public void mainScreenShowsTheBannerWhileOffline() throws Exception {
        BrowserApp main = AppStart.launch();
        View banner = main.findViewById(R.id.net_state);
        // The banner starts hidden. Offline shows it and makes
        // ConnectionChangeReceiver.isConnected() false; back online hides it again.
        assertEquals(View.GONE, banner.getVisibility());

        network(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(ConnectionChangeReceiver.isConnected());

        network(true);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(ConnectionChangeReceiver.isConnected());
    }

    @Test
    public void webPageScreenShowsTheBannerWhileOffline() {
        // setup() runs create, start and resume, so the page's receiver is registered before the
        // broadcasts are delivered.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://portal.example:8080/")).setup();
        WebViewActivity page = screen.get();
        View banner = page.findViewById(R.id.net_state);

        network(false, page);
        assertEquals(View.VISIBLE, banner.getVisibility());
        network(true, page);
        assertEquals(View.GONE, banner.getVisibility());
        // A wifi-only tablet has no mobile network info at all.
        Intent tabletOffline = setNetwork(false);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        deliver(tabletOffline, page);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Pausing the page must unregister NetStateReceiver; the check is that no registered
        // receiver is one any more.
        screen.pause();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() instanceof NetStateReceiver));
    }
}
