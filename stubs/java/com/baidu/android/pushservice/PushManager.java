// Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), not the vendor's library, holding only the members this app calls.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    private static final String STATE_PREFS = "baidu_push_stand_in";

    private PushManager() {
    }

    /**
     * Starts push for this device: posts the bind answer (error 0, appid = the API key, user and
     * channel ids fixed for this device and key) as a broadcast to the app's own package.
     */
    public static void startWork(Context context, int loginType, final String apiKey) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UUID device = UUID.nameUUIDFromBytes((deviceId(app) + ":" + apiKey).getBytes(StandardCharsets.UTF_8));
        final Intent bind = new Intent(PushConstants.ACTION_RECEIVE);
        bind.setPackage(app.getPackageName());
        bind.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        bind.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        bind.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        bind.putExtra(PushConstants.EXTRA_USER_ID, Long.toString(device.getMostSignificantBits() & Long.MAX_VALUE));
        bind.putExtra(PushConstants.EXTRA_CHANNEL_ID, Long.toString(device.getLeastSignificantBits() & Long.MAX_VALUE));
        bind.putExtra(PushConstants.EXTRA_REQUEST_ID, Long.toString(System.currentTimeMillis()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(bind);
            }
        });
    }

    /** ANDROID_ID, or where the device has none, an id made once and kept in the app's prefs. */
    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(STATE_PREFS, Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
