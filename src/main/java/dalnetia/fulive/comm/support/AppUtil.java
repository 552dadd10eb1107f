/*
 * Static helpers for the browser app: formatting distances, counts and text for display, reading
 * manifest meta-data, checking installed packages, device and foreground state, pruning stored
 * apps, queuing APK downloads and reporting portal operations. Sharing is the one part that needs
 * an instance. shareJson parses the share JSON, and executeShare starts a ShareTask that probes
 * the image with isResourceAvailable off the main thread. The ShareCallback handed to it reads the
 * id back with getIdFromJson and reports the result through reportPortalOperation. removeStaleApps
 * reads the pinned and favourite lists held by the manager singletons, so it relies on their local
 * data loading.
 */
package dalnetia.fulive.comm.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.enumeration.PortalOperationType;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.manager.DirManager;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.PlazaManager;
import dalnetia.fulive.manager.RequestThrottle;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.manager.bean.FullAppBean;
import dalnetia.fulive.manager.bean.PortalOperationBean;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.wxapi.ShareResultCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;

public class AppUtil {
	/*
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		// Fills a fresh DisplayMetrics from the activity's default display and returns its
		// widthPixels.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		return screenWidth;
	}

	// 1000m以内，精确到1米，以上以千米为单位精确到小数点后1位 ps:参数单位：米
	public static String formatDistance(double distance) {
		String sDistance = "";

		// Negative input maps to the fixed marker "-1米" rather than a formatted value.
		if (distance < 0) {
			sDistance = "-1米";
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			if (distance < 1000) {
				// Below 1000 the int cast truncates, so 999.9 gives "999米" rather than rounding
				// up.
				sDistance = ((int) distance) + "米";
			} else {
				// From 1000 on the value is divided into kilometres with one decimal, e.g. 1234.5
				// becomes 1.2345 and formats as "1.2千米".
				sDistance = decimalFormat.format(distance / 1000) + "千米";
			}
		}
		return sDistance;
	}

	public static String formatCount(int count) {
		String sCount = "";
		// Negative counts return "-1"; counts under 10000 are returned as plain digits.
		if (count < 0) {
			sCount = "-1";
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			if (count < 10000) {
				sCount = "" + count;
			} else {
				// Larger counts are shown in units of 10000 with two decimals, e.g. 12345 gives
				// 1.2345 and formats as "1.23万"; dividing by 10000.0 keeps the fraction that
				// integer division would drop.
				sCount = decimalFormat.format(count / 10000.0) + "万";
			}
		}
		return sCount;
	}

	/**
	 * Reads a string from the application's manifest meta-data bundle; returns null when either
	 * argument is null, the bundle is absent, the key is missing or the package lookup fails.
	 */
	public static String getMetaDataString(Context context, String keyName) {
		if (context == null || keyName == null) {
			return null;
		}

		ApplicationInfo ai;
		String value = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai != null ? ai.metaData : null;
			value = aBundle != null ? aBundle.getString(keyName) : null;
		} catch (PackageManager.NameNotFoundException e) {
			// if we can't find it in the manifest, just leave the value as null.
		}
		return value;
	}

	/**
	 * Shortens text to a display width in which each char with code 0xa1 or higher counts as two
	 * units and every other char as one, appending "..." that itself takes three units.
	 */
	public static String truncateText(String text, int nLength) {
		if (text == null) {
			return text;
		}
		String strEllipsis = "...";
		int nRealLength = strEllipsis.length();
		int nLineChars = 0;
		StringBuffer strBuffer = new StringBuffer();
		// Width is measured on the trimmed text, but when it fits, the original untrimmed text is
		// returned unchanged.
		char[] chArray = text.trim().toCharArray();
		for (int i = 0; i < chArray.length; i++) {
			if ((int) chArray[i] >= 0xa1)
				nLineChars += 2;
			else
				nLineChars += 1;
		}
		if (nLineChars > nLength) {
			// Chars are kept while their running width plus the three-unit ellipsis stays within
			// nLength, e.g. "abcdef" with nLength 5 keeps "ab" (2+3=5), stops at "c" (3+3>5) and
			// returns "ab...".
			for (int i = 0, j = 0; i < chArray.length; i++) {
				if ((int) chArray[i] >= 0xa1) {
					j += 2;
					if (j + nRealLength > nLength)
						break;
					strBuffer.append(chArray[i]);
				} else {
					j += 1;
					if (j + nRealLength > nLength)
						break;
					strBuffer.append(chArray[i]);
				}
			}
			text = strBuffer.append(strEllipsis).toString();
		}
		return text;
	}

	/**
	 * Collects each PackageInfo's application package name in list order; null or empty input
	 * yields an empty list, never null.
	 */
	public static ArrayList getPackageNames(List<PackageInfo> applicationInfos) {
		ArrayList<String> packageNames = new ArrayList<String>();

		if (applicationInfos != null && applicationInfos.size() > 0) {
			for (int i = 0; i < applicationInfos.size(); i++) {
				packageNames.add(applicationInfos.get(i).applicationInfo.packageName);
			}
		}
		return packageNames;
	}

	/**
	 * Empties the in-memory JSON arrays of both the directory and plaza managers, then saves them
	 * so the persisted caches are emptied too; a save failure is only logged, and if the first
	 * save throws the second is skipped.
	 */
	private static void clearCaches() {
		DirManager dirManager = DirManager.getInstance(AppConstants.managerKey);
		PlazaManager plazaManager = PlazaManager.getInstance(AppConstants.managerKey);
		dirManager.jsonArrayFromCache.clear();
		plazaManager.jsonArrayFromCache.clear();

		try {
			dirManager.saveToCache();
			plazaManager.saveToCache();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only dynamic apps that are pinned or favourited: ids from both lists go into a map
	 * used as a set, and every other app in the database is deleted along with its cached icons.
	 */
	public static void removeStaleApps(Context context) {
		PinManager pinManager = PinManager.getInstance(AppConstants.managerKey);
		FavoritesManager favoritesManager = FavoritesManager.getInstance(AppConstants.managerKey);
		// Both managers reload from local storage first, so the keep-set reflects what is saved
		// rather than whatever list is in memory.
		pinManager.getAppsFromLocal();
		favoritesManager.getAppsFromLocal();

		HashMap<String, String> keepedAppIds = new HashMap<String, String>();
		for (ApplicationBean appBean : (ArrayList<ApplicationBean>) pinManager.getAppArrayList()) {
			keepedAppIds.put(appBean.getId(), "");
		}
		for (FavoriteBean faveBean : (List<FavoriteBean>) favoritesManager.getFavoriteList()) {
			if (!keepedAppIds.containsKey(faveBean.getId())) {
				keepedAppIds.put(faveBean.getId(), "");
			}
		}

		AppDao appDao = AppDao.getInstance(context);
		ArrayList<FullAppBean> fullAppBeans = (ArrayList<FullAppBean>) appDao.queryDynamicApps();
		for (FullAppBean fullAppBean : fullAppBeans) {
			if (!keepedAppIds.containsKey(fullAppBean.getId())) {
				// Icons are evicted from the image loader's disk cache by URL before the row is
				// deleted, while the bean still holds those URLs.
				if (fullAppBean.getBigIconUrl() != null && !fullAppBean.getBigIconUrl().isEmpty()) {
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.getDiskCache().remove(fullAppBean.getBigIconUrl());
				}
				if (fullAppBean.getSmallIconUrl() != null && !fullAppBean.getSmallIconUrl().isEmpty()) {
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.getDiskCache().remove(fullAppBean.getSmallIconUrl());
				}
				appDao.deleteById(fullAppBean.getId());
			}
		}

		// After pruning, the manager caches, the request throttle and the reporter state are all
		// cleared.
		clearCaches();
		RequestThrottle.getInstance().clearAll();
		ReporterManager.getInstance().clearAll();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	public static void downloadApk(final Context context, String downLoadUri, String title, String description, String text) {
		if (null == downLoadUri) {
			return;
		}

		Log.d("Util", "downLoadUri " + downLoadUri);

		// The file name is the text after the last slash, with ".apk" appended when it is absent,
		// so a URI ending in "/b" saves as "b.apk" and one ending in a slash gives just ".apk".
		String fileName = downLoadUri.substring(downLoadUri.lastIndexOf("/") + 1, downLoadUri.length());
		if (!fileName.contains(".apk")) {
			fileName += ".apk";
		}
		Log.d("Util", "startDownload->fileName = " + fileName);

		if (null != fileName) {

			// Without a connection a toast is shown and nothing is queued.
			if (!ConnectionChangeReceiver.isConnected()) {
				Toast.makeText(context, context.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
				return;
			}

			String saveApkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName;
			Log.d("Util", "SaveApkPath " + saveApkPath);

			File file = new File(saveApkPath);
			// Any file already at the target path in Downloads is deleted before the request is
			// queued.
			if (file.exists()) {
				file.delete();
			}

			DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			try {
				Request request = new Request(Uri.parse(downLoadUri));
				request.setTitle(title);
				request.setDescription(description);
				request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				MimeTypeMap map = MimeTypeMap.getSingleton();
				// The MIME type is looked up from the URI with ".apk" appended, so the extension
				// found is apk even when the URI has none.
				String mimeString = map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downLoadUri + ".apk"));
				Log.d("Util", "mimestring " + mimeString);
				request.setMimeType(mimeString);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				request.addRequestHeader("Content-Type", "application/octet-stream");

				long id = dManager.enqueue(request);
				Log.d("Util", "enqueue " + id);
				UserPrefs.saveApkDownloadId(context, id); // save the downloadId
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException gets a fixed hint to restart the system download
				// manager from settings; any other failure shows the caller-supplied text.
				Toast.makeText(context, "抱歉，请检查'下载管理程序'的状态(设置->应用列表中)，重新'启动'即可。", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	// *about share*//
	public void shareJson(Activity activity, String json, int type) {
		// Title, description, imageUrl and url default to empty strings and are filled only for
		// keys present; if parsing fails, url is reset to empty but the share still proceeds.
		String title = "";
		String description = "";
		String iconPath = "";
		String url = "";

		// Offline, only a toast is shown and no share task starts.
		if (!ConnectionChangeReceiver.isConnected()) {
			Toast.makeText(activity.getApplicationContext(), R.string.alt_network_unavailable, Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject jsobject = JSONObject.fromObject(json);
				if (jsobject.has("title")) {
					title = jsobject.getString("title");
				}
				if (jsobject.has("description")) {
					description = jsobject.getString("description");
				}
				if (jsobject.has("imageUrl")) {
					iconPath = jsobject.getString("imageUrl");
				}
				if (jsobject.has("url")) {
					url = jsobject.getString("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
				url = "";
			}

			// The ShareCallback keeps the raw JSON so it can later pull the id for reporting.
			executeShare(activity, title, description, iconPath, url, type, new ShareCallback(this, json));
		}
	}

	/**
	 * Starts the asynchronous share; the string given to execute is not read by ShareTask, which
	 * works from its fields.
	 */
	protected void executeShare(Activity activity, String title, String description, String imageUrl, String url, int type, ShareResultCallback callback) {
		new ShareTask(this, activity, title, description, imageUrl, url, type, callback).execute("");
	}

	boolean isResourceAvailable(final String iconPath) {
		boolean ret = false;
		if (iconPath.startsWith("file://sdcard")) {
			String subPath = iconPath.substring("file://sdcard".length());
			File file = new File(Environment.getExternalStorageDirectory() + subPath);
			if (file.exists()) {
				ret = true;
			}
		} else {
			HttpURLConnection con = null;
			try {
				URL url = new URL(iconPath);
				con = (HttpURLConnection) url.openConnection();
				// The 1 s connect and 2 s read timeouts bound how long the share waits before
				// falling back to the default image.
				con.setConnectTimeout(1000);
				con.setReadTimeout(2000);

				int responseCode = con.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					ret = true;
				} else {
					ret = false;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				ret = false;
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}

		return ret;
	}

	/**
	 * True only for a non-null string with at least one non-whitespace char, e.g. "  " gives
	 * false.
	 */
	public static boolean isNotBlank(String str) {
		return str != null && str.length() != 0 && str.trim().length() != 0;
	}

	/**
	 * Only the HTTP status decides; the body and the request tag are not consulted.
	 */
	public static boolean isOkResponse(int retCode, String retDataJson, HttpRequestTag.REQUEST_TAG requestTag) {
		return retCode == 200;
	}

	/**
	 * Looks at the single top running task and reports background when its top activity belongs to
	 * another package; an empty or null task list returns false.
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		boolean ret = false;
		if (tasks != null && !tasks.isEmpty()) {
			Log.d("Util", "runingTask.size  " + tasks.size());
			ComponentName top = tasks.get(0).topActivity;
			if (!top.getPackageName().equals(context.getPackageName())) {
				Log.i("Util", context.getPackageName() + " App is Background ");
				ret = true;
			} else {
				Log.i("Util", context.getPackageName() + " App is Foreground ");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Each getInstalledPackages call queries the package manager again. Returns false when no
	 * packages are listed.
	 */
	public static boolean isInstalledPackage(Context context, String packageName) {
		boolean ret = false;
		if (getInstalledPackages(context) != null && getInstalledPackages(context).size() > 0 && getPackageNames(getInstalledPackages(context)) != null
				&& getPackageNames(getInstalledPackages(context)).size() > 0) {
			ret = getPackageNames(getInstalledPackages(context)).contains(packageName);
		}
		return ret;
	}

	// deviceId or macAddress
	public static String getDeviceIdOrMac(Context context) {
		// Prefers the telephony device id and falls back to the Wi-Fi MAC address only when that
		// id is null or empty.
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ret = manager.getDeviceId();
		if (TextUtils.isEmpty(ret)) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			ret = info.getMacAddress();
		}

		return ret;
	}

	public static List getInstalledPackages(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Passing 0 asks for no optional PackageInfo fields; the list feeds getPackageNames and
		// isInstalledPackage.
		List<PackageInfo> applicationInfos = packageManager.getInstalledPackages(0);

		return applicationInfos;
	}

	public static void reportPortalOperation(String portalId, PortalOperationType portalOperationType) {

		// Builds an "optPortal" statistics record for the portal and operation type, attaching the
		// stored temporary user id only while an account is logged in, then sends it through the
		// plaza manager.
		PortalOperationBean portalOperation = new PortalOperationBean();
		portalOperation.setOptType(portalOperationType);
		portalOperation.setPortalId(portalId);
		portalOperation.setServiceFunction("optPortal");
		if (AccountHelper.getInstance(BrowserApp.mAppContext).isLoggedIn()) {
			String userId = UserPrefs.getPref(BrowserApp.mAppContext, "TempUserLoginInfo", "tempHubUserId");
			portalOperation.setUserId(userId);
		}
		PlazaManager.getInstance("default").sendStatisticData(portalOperation);
	}

	/**
	 * Returns the "id" field of a JSON object string, or null when the key is absent;
	 * ShareCallback uses it on the share JSON.
	 */
	String getIdFromJson(String json) {
		JSONObject jsobject = JSONObject.fromObject(json);
		if (jsobject.has("id")) {
			String id = jsobject.getString("id");
			return id;
		}
		return null;
	}

}
