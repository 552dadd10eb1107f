/*
 * Returns one identifier for the device, trying the hardware serial, then the android_id setting,
 * then a random UUID kept in the CLIENT_ID preferences, and caches the first one found.
 */
package dalnetia.fulive.comm.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

@SuppressLint("NewApi")
public class DeviceId {
	public static String cachedDeviceId;
	public static String getDeviceId(Context context) {
		String deviceId = "";
			// Once cached, the same value is returned for the life of the process without reading
			// any source again.
			if (!TextUtils.isEmpty(cachedDeviceId)) return cachedDeviceId;
			String sno = Build.SERIAL;
			if (!TextUtils.isEmpty(sno) && !Build.UNKNOWN.equals(sno)) {
				cachedDeviceId = sno;
				return cachedDeviceId;
			}
		String androidid = Settings.System.getString(context.getContentResolver(), "android_id");
		if (!TextUtils.isEmpty(androidid)) {
			cachedDeviceId = androidid;
			return cachedDeviceId;
		}
		SharedPreferences sp = context.getSharedPreferences("CLIENT_ID", Context.MODE_PRIVATE);
		deviceId = sp.getString("uuid", "");
		// The UUID is made only on first use and committed, so it stays the same across restarts.
		if(TextUtils.isEmpty(deviceId))
		{
			deviceId = UUID.randomUUID().toString();
			SharedPreferences.Editor editor=sp.edit();
			editor.putString("uuid", deviceId);
			editor.commit();
		}
		cachedDeviceId = deviceId;
		return cachedDeviceId;
	}
}
