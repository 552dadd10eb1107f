/*
 * Robolectric tests of device location: a GPS fix placed in the shadow LocationManager and a
 * geocoder shadow that returns the test's addresses drive the app's location path. One test checks
 * that the publish screen shows the street and the web page gets a SUCCESS callback, another that
 * the page gets FAIL when there is no fix, and a third that drives LocationReceiver directly with
 * BDLocation subclasses.
 */
package dalnetia.fulive.comm;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.LocationReceiver;
import dalnetia.fulive.reporter.TextPublishActivity;
import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location through the Baidu location stand-in, which answers from Android's location service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.GeocoderThatKnows.class)
public class LocationTest {

    /**
     * The application that the shadows act on; permissions and services set here are what the
     * launched app sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's GPS knows where it is, and the geocoder has the address. */
    private void deviceAt(double lat, double lon, String street) {
        // Grants both location permissions, then stores a GPS fix stamped with the current time as
        // the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // One address with street, province, city and district, which GeocoderThatKnows returns
        // for any coordinates.
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, street);
        a.setAdminArea("辽宁省");
        a.setLocality("大连市");
        a.setSubLocality("中山区");
        // The list is static, so it carries into later tests in this JVM until replaced.
        GeocoderThatKnows.places = List.of(a);
    }

    /** Android's geocoder on this host knows the places a test gives it. */
    @Implements(Geocoder.class)
    public static class GeocoderThatKnows {
        /**
         * Empty by default, so until deviceAt runs every lookup finds no address.
         */
        static List<Address> places = List.of();

        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder present lets callers that check isPresent go on to
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the whole list.
            return places;
        }
    }

    /**
     * Idles the main looper so posted loads run, then reads the last URL loaded into the web view
     * inside the pull-to-refresh wrapper; String.valueOf turns null into "null", so startsWith
     * never throws.
     */
    private static String lastJs(BrowserApp main) {
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((PullToRefreshWebView) main.findViewById(R.id.web_view)).getRefreshableView();
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fixReachesThePublishScreenAndTheWebPage() throws Exception {
        deviceAt(38.9140, 121.6147, "中山路100号");
        BrowserApp main = AppStart.launch();

        // The TEXT type opens TextPublishActivity; its intent is taken from the main activity's
        // started list and run in a controller of its own.
        main.openPublish("{\"type\":\"TEXT\"}", "cb");
        Intent publish = shadowOf(main).getNextStartedActivity();
        TextPublishActivity screen = Robolectric.buildActivity(TextPublishActivity.class, publish).setup().get();
        TextView position = screen.findViewById(R.id.tv_get_position);
        // The wait's result is not checked, so a timeout shows up as the equality failure below.
        AppStart.waitFor(() -> position.getVisibility() == View.VISIBLE, 10000);
        assertEquals("中山路100号", position.getText().toString());

        // Asks for a gcj02 location with onLocated as the page callback; the answer arrives as a
        // javascript: URL loaded into the web view.
        main.startWithOptions("{\"coorTpye\":\"gcj02\"}", "onLocated");
        AppStart.waitFor(() -> lastJs(main).startsWith("javascript:onLocated"), 10000);
        String js = lastJs(main);
        // The result JSON is embedded as a quoted string inside the script, so its quotes appear
        // backslash-escaped.
        assertTrue(js, js.contains("\\\"result\\\":\\\"SUCCESS\\\""));
        // 38.9140 prints as 38.914, the shortest form of the double.
        assertTrue(js, js.contains("\\\"latitude\\\":38.914"));
        assertTrue(js, js.contains("\\\"city\\\":\\\"\\u5927\\u8FDE\\u5E02\\\"")); // 大连市, escaped for the page
    }

    @Test
    public void noFixReachesTheWebPageAsAFailure() throws Exception {
        // Permissions are granted but no last known location is set, so no fix can be found.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BrowserApp main = AppStart.launch();

        main.startWithOptions("{\"coorTpye\":\"gcj02\"}", "onLocated");
        AppStart.waitFor(() -> lastJs(main).startsWith("javascript:onLocated"), 10000);
        String js = lastJs(main);
        assertTrue(js, js.contains("\\\"result\\\":\\\"FAIL\\\""));
    }

    @Test
    public void receiverBuildsTheResultForAFixAndForAFailure() throws Exception {
        AppStart.launch();
        List<String> got = new ArrayList<>();
        // Collects the JSON string of every message with what 115, which the receiver uses to
        // deliver a result.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 115) got.add((String) msg.obj);
            }
        };
        LocationReceiver receiver = new LocationReceiver();
        receiver.addHandler(h);
        // A network fix; only the overridden getters carry data, and the rest keep BDLocation's
        // defaults.
        receiver.onReceiveLocation(new BDLocation() {
            @Override public int getLocType() { return BDLocation.TypeNetWorkLocation; }
            @Override public double getLatitude() { return 39.9; }
            @Override public double getLongitude() { return 116.4; }
            @Override public String getAddrStr() { return "长安街1号"; }
            @Override public String getDistrict() { return "东城区"; }
        });
        // Handlers get one answer only.
        receiver.onReceiveLocation(new BDLocation() {
            @Override public int getLocType() { return 505; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Two reports but one entry, because the handler is dropped after its first answer.
        assertEquals(1, got.size());
        JSONObject fix = new JSONObject(got.get(0));
        assertEquals("SUCCESS", fix.getString("result"));
        JSONObject info = fix.getJSONObject("info");
        // coorType carries getLocType, here TypeNetWorkLocation, asserted as 161.
        assertEquals(161, info.getInt("coorType"));
        assertEquals(39.9, info.getDouble("latitude"), 1e-9);
        assertEquals("长安街1号", info.getString("address"));
        assertEquals("东城区", info.getString("district"));

        // The handler has to be added again to get a second answer.
        receiver.addHandler(h);
        receiver.onReceiveLocation(new BDLocation() {
            @Override public int getLocType() { return 505; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject failure = new JSONObject(got.get(1));
        assertEquals("FAIL", failure.getString("result"));
        // A failure still reports its location type, 505, but has no address fields.
        assertEquals(505, failure.getJSONObject("info").getInt("coorType"));
        assertFalse(failure.getJSONObject("info").has("address"));
    }
}
