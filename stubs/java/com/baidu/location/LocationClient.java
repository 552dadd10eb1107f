// Stand-in for the Baidu Location SDK (com.baidu.location), not the vendor's library, holding only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Answers from Android's location service: the last known GPS fix (type 61), else the last
 * known network fix (161), else type 62 with coordinates 0. With an address asked for, the
 * address fields come from Android's Geocoder when it has one. start() posts the first fix to
 * the main looper and, with a scan span of 1000 ms or more, repeats every span while started.
 * stop() may be called from inside a listener.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                if (!started) {
                    break;
                }
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeCriteriaException;
        if (lm != null) {
            if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
                fix = lastKnown(lm, LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (fix == null && option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
                fix = lastKnown(lm, LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            result.time = format.format(new Date());
            return result;
        }
        result.locType = type;
        result.time = format.format(new Date(fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis()));
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.radius = fix.getAccuracy();
        result.speed = fix.getSpeed() * 3.6f;
        result.direction = fix.hasBearing() ? fix.getBearing() : -1f;
        if (fix.getExtras() != null) {
            result.satelliteNumber = fix.getExtras().getInt("satellites", 0);
        }
        if (option.needAddress) {
            fillAddress(result);
        }
        return result;
    }

    private static Location lastKnown(LocationManager lm, String provider) {
        try {
            // Only the provider's cached last fix is read here; this stub never asks for a new
            // position, unlike Baidu's client, which runs its own positioning. So on a device with
            // no cached fix, every delivery, repeated or not, stays type 62 with coordinates 0.
            return lm.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no " + provider + " location: " + e);
            return null;
        }
    }

    private void fillAddress(BDLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(result.latitude, result.longitude, 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            result.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            result.province = a.getAdminArea();
            result.city = a.getLocality();
            result.district = a.getSubLocality();
        } catch (Exception e) {
            Log.w(TAG, "no address: " + e);
        }
    }
}
