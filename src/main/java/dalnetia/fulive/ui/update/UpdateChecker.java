package dalnetia.fulive.ui.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.support.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Asks the upgrade server (DalnetiaServerAPI.getUpdateInfo) whether a newer version exists.
 * The reply is one line of JSON: {"version":"x.y.z","url":"apk url","description":"..."}; an
 * empty or missing version means no update. The handler gets 102 (obj = the new version's description)
 * or 101 (no new version, or the check failed). A manual check also downloads the APK.
 * An automatic check runs at most once a day unless clearLastCheckDate is called first.
 */
public class UpdateChecker implements IESAPIListener {
	public static final int MSG_NO_NEW_VERSION = 101;
	public static final int MSG_NEW_VERSION = 102;

	private static final String PREFS_NAME = "update_checker";
	private static final String KEY_LAST_CHECK_DATE = "last_check_date";

	public static boolean hasNewVersion = false;

	private final Context context;
	private final Handler handler;
	private final String version;
	private final boolean manual;

	public UpdateChecker(Context context, Handler handler, String version,
			boolean auto, boolean manual) {
		this.context = context;
		this.handler = handler;
		this.version = version;
		this.manual = manual;

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		if (auto && today.equals(prefs.getString(KEY_LAST_CHECK_DATE, null))) {
			return;
		}
		prefs.edit().putString(KEY_LAST_CHECK_DATE, today).commit();

		ESAPIListenerManager.getInstance().register(this);
		DalnetiaServerAPI.getInstance().getUpdateInfo(version);
	}

	public static void clearLastCheckDate(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(KEY_LAST_CHECK_DATE).commit();
	}

	@Override
	public void onResult(int result, String extras, REQUEST_TAG tag) {
		if (tag != REQUEST_TAG.REQUEST_UPDATE) {
			return;
		}
		ESAPIListenerManager.getInstance().unregister(this);

		String newVersion = null;
		String apkUrl = null;
		String description = "";
		if (result == 200 && !TextUtils.isEmpty(extras)) {
			try {
				JSONObject json = new JSONObject(extras);
				newVersion = json.optString("version", null);
				apkUrl = json.optString("url", null);
				description = json.optString("description", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(newVersion) || compareVersions(newVersion, version) <= 0) {
			hasNewVersion = false;
			handler.sendEmptyMessage(MSG_NO_NEW_VERSION);
			return;
		}

		hasNewVersion = true;
		handler.sendMessage(handler.obtainMessage(MSG_NEW_VERSION, description));
		if (manual && !TextUtils.isEmpty(apkUrl)) {
			final String url = apkUrl;
			final String title = String.valueOf(context.getApplicationInfo()
					.loadLabel(context.getPackageManager())) + " " + newVersion;
			final String desc = description;
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppUtil.downloadApk(context, url, title, desc, title);
				}
			});
		}
	}

	/** Compares dotted version texts part by part, numerically where both parts are numbers. */
	private static int compareVersions(String a, String b) {
		if (b == null) {
			return 1;
		}
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
