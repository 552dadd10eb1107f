package dalnetia.fulive;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Constants shared across the app. All user/token preference files are one file, "userinfo_pre",
 * so that what login writes is what the account, token and reporter classes read.
 */
public class AppConstants {

	/** Folder under the data root that holds the default manager files (pin-app.data, ...). */
	public static final String DATA_DIR = "default";

	/** Key of the manager singletons (PinManager, FavoritesManager, ...); every caller passes "default". */
	public static final String managerKey = "default";
	public static final String appContext = "default";

	/** User / token preference file names: one file. */
	public static final String PREFS_NAME = "userinfo_pre";
	public static final String PREF_NAME = "userinfo_pre";
	public static final String PREFERENCES_NAME = "userinfo_pre";
	public static final String USER_PREFS_NAME = "userinfo_pre";
	public static final String USERINFO_PREFS = "userinfo_pre";
	public static final String userPrefsName = "userinfo_pre";
	public static final String defaultAccount = "userinfo_pre";

	/** Baidu push binding (userId, channelId). */
	public static final String PUSH_PREFS_NAME = "baidu_push_pre";
	/** API key of the app at the Baidu push service, given to PushManager.startWork. */
	public static final String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	/** Start page of the main web view. */
	public static final String HOME_URL = "about:blank";

	/** Image options of the adapters: MyApplication's defaults, kept on disk as well. */
	public static final DisplayImageOptions DISPLAY_OPTIONS = buildOptions();
	public static final DisplayImageOptions ICON_DISPLAY_OPTIONS = buildOptions();
	public static final DisplayImageOptions iconDisplayOptions = buildOptions();
	public static final DisplayImageOptions imageOptions = buildOptions();
	public static final DisplayImageOptions adDisplayOptions = buildOptions();
	public static final DisplayImageOptions gridDisplayOptions = buildOptions();
	public static final DisplayImageOptions plazaListOptions = buildOptions();
	public static final DisplayImageOptions defaultImageOptions = buildOptions();
	public static final DisplayImageOptions avatarOptions = buildOptions();
	public static final DisplayImageOptions billboardConfig = buildOptions();

	/** Height of the home ad slider, set by LaunchFragment. */
	public static int slideHeight = 0;
	/** Height of the plaza banner. */
	public static int adHeight = 0;
	/** Tag of the fragment opened last from the plaza grid. */
	public static String currentFragmentTag = null;

	/**
	 * Result code of a request that failed without an HTTP answer (the body is the exception text).
	 * At least 400, so callbacks that take codes below 400 as success see a failure, and outside
	 * DalnetiaStatusUtil's codes, so it maps to the generic message.
	 */
	public static final int NETWORK_ERROR_CODE = 600;
	public static final int RESULT_REQUEST_FAILED = NETWORK_ERROR_CODE;
	public static final int STATUS_LOGIN_EXCEPTION = NETWORK_ERROR_CODE;
	public static final int PAGE_FAIL = NETWORK_ERROR_CODE;
	public static final int CODE_PLAIN_RESPONSE = -2;

	private static DisplayImageOptions buildOptions() {
		return new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.ic_picture_loadfailed)
				.build();
	}
}
