/*
 * Runs the main screen, switching between a stack of native pages in R.id.home_content and the web
 * area, and serving the pages' JavaScript calls. onCreate sets up the shared singletons, builds
 * the views and web controller, pushes LaunchFragment and registers the connectivity receiver,
 * which reports through mHandler. Native pages are pushed by addFragment, and each back stack
 * change runs onTopFragmentChanged, which keeps visibility hints, right menu type, title and left
 * button in step. needLoginOpenUI records a pending request code that handleEvent acts on once
 * onActivityResult sees result code 11. Work from other threads reaches the UI through numbered
 * mHandler messages.
 */
package dalnetia.fulive.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.analytics.AnalyticsManager;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.AppDbHelper;
import dalnetia.fulive.comm.support.LocationHelper;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.comm.support.UserInfoStore;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.ADManager;
import dalnetia.fulive.manager.AppManager;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.RightMenuManager;
import dalnetia.fulive.manager.WebCallbackManager;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.nativeReporter.AudioPlayer;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.nativeReporter.ui.BigPhotoFragment;
import dalnetia.fulive.nativeReporter.ui.BillboardFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterDetailFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.nativeReporter.ui.ReporterFeedFragment;
import dalnetia.fulive.ui.account.AuthenticatorActivity;
import dalnetia.fulive.ui.account.NavigatorUserInfo;
import dalnetia.fulive.ui.adapter.RightMenuExpandableListViewApdapter;
import dalnetia.fulive.ui.web.BrowserWebController;
import dalnetia.fulive.ui.web.WebController;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: a title bar, the fragment area R.id.home_content (home grid and the other
 * native pages, on the back stack) and a web area with the pull-to-refresh WebView. The activity
 * is also the JavaScript object "scan" of the web pages.
 */
public class BrowserApp extends FragmentActivity {

	/** Request code of the login screen opened from the menu or the login prompt. */
	static final int REQUEST_LOGIN = 100;

	/**
	 * Set at the start of onCreate. The static isLogin reads it, so isLogin needs a created
	 * BrowserApp, and a newer instance replaces an older one here.
	 */
	public static BrowserApp mAppContext;
	/**
	 * Portrait shared by the left menu. It is cleared when NavigatorUserInfo returns result 106,
	 * and shown whenever it is not null.
	 */
	public static Bitmap bmpPhoto;
	/**
	 * Title of the web app or page last shown; openAssistant reuses it as the assistant page
	 * title.
	 */
	public static String mNowtitle;
	/**
	 * Connectivity read once in onCreate; it picks message 139 (connected) or 138 when no sticky
	 * broadcast arrives.
	 */
	public static boolean NATISENABLE;

	/**
	 * Receives the numbered messages posted here from other threads and from the connection
	 * receiver, and handles them on the UI thread.
	 */
	Handler mHandler = new BrowserHandler(this);
	WebController mainWebView;
	PullToRefreshWebView mPullRefreshWebView;
	ProgressBar progressBar;
	ImageView mImageView;
	LaunchFragment launchFragment;
	ProgressDialog progressDialog;
	TextView txtTitle;
	View netState;
	View mTitleMore;
	View mOriginActionBarLayout;
	View layoutUserInfo;
	Button leftButton;
	View homeButton;
	View homeContent;
	View webLayout;
	View loginButton;
	TextView userNameView;
	PopupWindow mPopoUpWindow;
	PopupWindow mRightPopoWindow;
	ExpandableListView mRightListExpandableListView;
	ExpandableListView.OnGroupClickListener rightListGroupClickListener = new RightMenuGroupClickListener(this);
	ExpandableListView.OnChildClickListener rightListChildClickListener = new RightMenuChildClickListener(this);
	/**
	 * Names the right menu contents: "WebApp" after openAppJsonUrl, otherwise the kind of the top
	 * native page as given by rightMenuTypeOf.
	 */
	String rightMenu_type;
	/**
	 * Only openReporterNativeMainUI sets it in this class; isReporterNativeShow tests it.
	 */
	ReporterType reporterInfoType;

	private ConnectionChangeReceiver connectionReceiver;
	/**
	 * Last fragment told it is visible; comparing against it lets onTopFragmentChanged flip hints
	 * only when the top page really changed.
	 */
	private Fragment shownFragment;
	/** Request code of the last needLoginOpenUI that had to open the login screen. */
	private int pendingLoginCode;

	// ---------------------------------------------------------------- statics

	public static boolean isLogin() {
		// Static, so it goes through mAppContext and fails if no BrowserApp has run onCreate yet.
		return AccountHelper.getInstance(mAppContext).isLoggedIn();
	}

	public static void resetAudioPlayer() {
		// Stops the shared player, for callers that leave a page with audio.
		AudioPlayer.getInstance().stop();
	}

	// ---------------------------------------------------------------- lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so static helpers such as isLogin can use it from here
		// on.
		mAppContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_main);

		// The server API is set up first; the account API is then given the device id read through
		// it.
		DalnetiaServerAPI.getInstance().init(getApplicationContext());
		RequestManager.getInstance().initAccountApi(DalnetiaServerAPI.getDeviceId(this));
		AnalyticsManager.getInstance().onStartApp(this);
		// The reporter manager receives a writable database opened here from AppDbHelper.
		ReporterManager.getInstance().init(new AppDbHelper(this).getWritableDatabase());
		// The returned instance is dropped; callbacks() later asks for it with the same arguments.
		WebCallbackManager.getInstance(this, PinManager.getInstance("default"),
				FavoritesManager.getInstance("default"));
		LocationHelper.getInstance().init(this);
		// Push binding: the bind answer reaches BaiduPushMessageReceiver.onBind, which keeps the ids.
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, AppConstants.BAIDU_PUSH_API_KEY);

		// initViews must run first: it finds mPullRefreshWebView and progressBar, which the web
		// controller is built from.
		initViews();
		mainWebView = new BrowserWebController(mPullRefreshWebView.getRefreshableView(), progressBar);
		// Pulling the page down reloads it; message 130 (page loaded) ends the refresh.
		mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				mainWebView.reload();
			}
		});

		// Registered before the first addFragment, so pushing LaunchFragment already runs
		// onTopFragmentChanged and sets the home title.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				onTopFragmentChanged();
			}
		});
		// LaunchFragment is the bottom back stack entry; onBackPressed finishes instead of popping
		// when one entry is left, so it stays.
		launchFragment = new LaunchFragment();
		addFragment(launchFragment, "LaunchFragment");
		// Asks for up to AppManager.MAX_AD_PIC ad pictures; the answer goes to
		// BrowserPageListener.
		ADManager.getInstance("default").getAppsFromNetwork(null, 0, AppManager.MAX_AD_PIC,
				new BrowserPageListener(this));

		connectionReceiver = new ConnectionChangeReceiver(this);
		// The handler is attached before registerReceiver, so the sticky broadcast delivered on
		// registration can already post to it.
		connectionReceiver.setHandler(mHandler);
		NATISENABLE = ConnectionChangeReceiver.isConnected();
		Intent sticky = registerReceiver(connectionReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Android answers the registration with the sticky network state; where none comes, the
		// state read by the constructor is posted instead.
		if (sticky == null) {
			// Example: no sticky intent and isConnected() true gives message 139, false gives 138.
			mHandler.sendEmptyMessage(NATISENABLE ? 139 : 138);
		}
	}

	/**
	 * Finds the title bar, content and web views and wires the title bar buttons; netState starts
	 * hidden.
	 */
	private void initViews() {
		mOriginActionBarLayout = findViewById(R.id.title_bar);
		leftButton = (Button) findViewById(R.id.title_left);
		txtTitle = (TextView) findViewById(R.id.title_text);
		homeButton = findViewById(R.id.title_home);
		mTitleMore = findViewById(R.id.title_more);
		netState = findViewById(R.id.net_state);
		homeContent = findViewById(R.id.home_content);
		webLayout = findViewById(R.id.web_layout);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.web_view);

		leftButton.setOnClickListener(new PopupClickListener(this));
		txtTitle.setOnClickListener(new ReporterMenuClickListener(this));
		homeButton.setOnClickListener(new ClearStackClickListener(this));
		mTitleMore.setOnClickListener(new RightPopupClickListener(this));
		netState.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Popups are dismissed, the receiver unregistered once (the field is nulled) and the
		// WebView destroyed before super.onDestroy.
		dissmissMenu();
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
			connectionReceiver = null;
		}
		if (mainWebView != null) {
			mainWebView.destroyWebView();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open menu takes the first Back press, which only closes it.
		if ((mPopoUpWindow != null && mPopoUpWindow.isShowing())
				|| (mRightPopoWindow != null && mRightPopoWindow.isShowing())) {
			dissmissMenu();
			return;
		}
		// With the web area showing, Back goes back in the page history; when canGoBackInApp
		// returns true the web area is closed and the fragment pages come back.
		if (isWebContentShow()) {
			// canGoBackInApp has already gone one page back when it returns false.
			if (mainWebView.canGoBackInApp()) {
				showFragmentContent();
			}
			return;
		}
		// Pops only while more than one entry remains, so LaunchFragment at the bottom is never
		// popped; with one entry the activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			super.onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 105 with result 106 means logout: the account, portrait and menu user block are
		// cleared; any other result just refreshes the login button.
		if (requestCode == 105) {
			if (resultCode == 106) {
				logout();
				bmpPhoto = null;
				showLoginButton();
			} else {
				updateLoginButton();
			}
		} else if (requestCode == 131) {
			// Request 131 opens its "result" extra as a URL; a cancelled result, no data or an
			// empty string does nothing.
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("result");
				if (!TextUtils.isEmpty(result)) {
					openUrl(result);
				}
			}
		} else if (resultCode == 11) {
			// Logged in through AuthenticatorActivity (menu, prompt or needLoginOpenUI).
			updateLoginButton();
			handleEvent();
		} else if (resultCode == 10) {
			// Result 10 drops the pending code, so a later login does not open the page asked for
			// before.
			pendingLoginCode = 0;
			updateLoginButton();
		} else if (mainWebView != null) {
			// Every other result goes to the web controller with its data.
			mainWebView.handleActivityResult(resultCode, data);
		}
	}

	/** Logged out in NavigatorUserInfo: forget the login and the stored account. */
	private void logout() {
		// The logged-in flag is cleared before the stored account is removed; removeAccount gets
		// no callback, so its result is not waited for.
		AccountHelper helper = AccountHelper.getInstance(this);
		helper.setLoggedIn(false);
		Account account = helper.getAccount();
		if (account != null) {
			AccountManager.get(this).removeAccount(account, null, null);
		}
	}

	// ---------------------------------------------------------------- handler, messages, title

	public Handler GetHandler() {
		return mHandler;
	}

	/** May be called off the UI thread: the toast is shown by message 121. */
	public void showErrorMessage(String msg) {
		// The text travels in message 121's obj and the toast is shown on the UI thread.
		Message message = mHandler.obtainMessage(121);
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	public void showErrorMessage(int resId) {
		showErrorMessage(getString(resId));
	}

	public String getStringById(int resId) {
		return getString(resId);
	}

	public void showToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	/** Hands a copy of the message to the handler of each live reporter list page. */
	public void sendMsgToFragment(Message msg) {
		// Each live list page gets its own copy from Message.obtain(msg), since one Message cannot
		// be queued on two handlers; pages that are gone or have no handler are skipped.
		if (ReporterFeedFragment.instance != null) {
			Handler h = ReporterFeedFragment.instance.getHandler();
			if (h != null) {
				h.sendMessage(Message.obtain(msg));
			}
		}
		if (ReporterMainFragment.instance != null) {
			Handler h = ReporterMainFragment.instance.getHandler();
			if (h != null) {
				h.sendMessage(Message.obtain(msg));
			}
		}
	}

	public Fragment getTopFragment() {
		// The top page is the fragment last added to R.id.home_content.
		return getSupportFragmentManager().findFragmentById(R.id.home_content);
	}

	public void reSetTitle(String title) {
		txtTitle.setText(title);
	}

	/** The left button acts as Back. */
	public void setLeftBackImageButton() {
		leftButton.setText(R.string.core_title_back);
	}

	private void setLeftMenuButton() {
		leftButton.setText(R.string.core_title_menu);
	}

	private void updateLeftButton() {
		// Shows Back while more than one page is stacked or the web area is visible, else Menu.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1 || isWebContentShow()) {
			setLeftBackImageButton();
		} else {
			setLeftMenuButton();
		}
	}

	public int getTitleBarHight() {
		return mOriginActionBarLayout.getHeight();
	}

	// ---------------------------------------------------------------- web

	public WebController getWebView() {
		return mainWebView;
	}

	public boolean isWebContentShow() {
		return webLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isReporterNativeShow() {
		// True for reporter pages except BIGPHOTO and NONEREPORTER; null counts as false.
		return reporterInfoType != null && reporterInfoType != ReporterType.NONEREPORTER
				&& reporterInfoType != ReporterType.BIGPHOTO;
	}

	public void openUrl(String url) {
		// The web area is laid over the fragments without touching the back stack, so leaving it
		// is handled in onBackPressed and showFragmentContent.
		homeContent.setVisibility(View.GONE);
		webLayout.setVisibility(View.VISIBLE);
		mainWebView.loadUrl(url);
		updateLeftButton();
	}

	/**
	 * Opens an app given as {id,title,description,imageUrl,type,url}: "fulive:" links open the
	 * native reporter pages, anything else loads in the web area.
	 */
	public void openAppJsonUrl(String json, AppType type) {
		String url;
		String title;
		try {
			JSONObject obj = new JSONObject(json);
			// Missing keys read as empty strings; malformed JSON returns before anything changes.
			url = obj.optString("url", "");
			title = obj.optString("title", "");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The JSON is recorded before branching, so addFavoriteAPP refers to this app even when it
		// is a "fulive:" link.
		RightMenuManager.getInstance().setCurAppBeanJson(json);
		if (url.startsWith("fulive:")) {
			// Reporter links stay native: title, web area and right menu type are left unchanged.
			ReporterFeedFragment.handleReporterLink(url, mHandler);
			return;
		}
		mNowtitle = title;
		txtTitle.setText(title);
		openUrl(url);
		// Set after openUrl because openUrl does not run onTopFragmentChanged; while the web area
		// shows, that method leaves this value alone.
		rightMenu_type = "WebApp";
	}

	public void loadHomePage() {
		showFragmentContent();
	}

	/** Hides the web area and shows the fragments; an empty back stack gets the home page again. */
	public void showFragmentContent() {
		webLayout.setVisibility(View.GONE);
		homeContent.setVisibility(View.VISIBLE);
		// With no entry left a new LaunchFragment is pushed, and the back stack listener then runs
		// onTopFragmentChanged itself.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			launchFragment = new LaunchFragment();
			addFragment(launchFragment, "LaunchFragment");
		} else {
			onTopFragmentChanged();
		}
		updateLeftButton();
	}

	/** Adds the app last opened in the web area (RightMenuManager's current app) to the favorites. */
	public void addFavoriteAPP() {
		try {
			JSONObject app = new JSONObject(RightMenuManager.getInstance().getCurAppBeanJson());
			String url = app.optString("url", "");
			FavoriteBean fav = new FavoriteBean();
			// The id is the MD5 of the URL, so the same URL always gives the same id; addApp
			// returning false gives the "repeat" toast.
			fav.setId(Md5Utils.md5(url));
			fav.setTitle(app.optString("title", ""));
			fav.setUrl(url);
			fav.setDefaultIcon("/Fulive/pin/default.png");
			fav.setIconPath(app.optString("imageUrl", ""));
			FavoritesManager favorites = FavoritesManager.getInstance("default");
			if (favorites.addApp(fav)) {
				// The list is saved only when the app was actually added; an IOException from
				// saving is only printed.
				favorites.saveApp();
				Toast.makeText(this, R.string.add_collection_app_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.add_collection_app_repeat, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Calls back the page's JavaScript function cb with json; a null or empty cb does nothing. */
	public void onUIFinishCallJsBack(String cb, String json) {
		if (TextUtils.isEmpty(cb)) {
			return;
		}
		Message msg = mHandler.obtainMessage(107);
		// The json is escaped for a single-quoted JavaScript string; e.g. cb "done" and json
		// {"a":"b'c"} give javascript:done('{\"a\":\"b\'c\"}'), which message 107 hands to the
		// handler.
		msg.obj = "javascript:" + cb + "('" + StringEscapeUtils.escapeJavaScript(json) + "')";
		mHandler.sendMessage(msg);
	}

	// ---------------------------------------------------------------- menus

	public void dissmissMenu() {
		if (mPopoUpWindow != null && mPopoUpWindow.isShowing()) {
			mPopoUpWindow.dismiss();
		}
		if (mRightPopoWindow != null && mRightPopoWindow.isShowing()) {
			mRightPopoWindow.dismiss();
		}
	}

	/** Builds the left menu once. */
	public void initPopuptWindow() {
		// Later calls return at once, so showLoginButton can call this every time to make sure the
		// menu views exist.
		if (mPopoUpWindow != null) {
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.popup_window_left, null);
		ListView menuList = (ListView) view.findViewById(R.id.menu_list);
		menuList.setAdapter(new ArrayAdapter<String>(this, R.layout.menu_item, R.id.menu_item_content,
				getResources().getStringArray(R.array.core_left_menu)));
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		ListView reporterList = (ListView) view.findViewById(R.id.menu_reporter_list);
		reporterList.setAdapter(new ArrayAdapter<String>(this, R.layout.menu_item, R.id.menu_item_content,
				getResources().getStringArray(R.array.core_reporter_menu)));
		reporterList.setOnItemClickListener(new BrowserReporterItemClickListener(this));
		layoutUserInfo = view.findViewById(R.id.menu_user_info);
		layoutUserInfo.setOnClickListener(new UserInfoClickListener(this));
		mImageView = (ImageView) view.findViewById(R.id.menu_portrait);
		userNameView = (TextView) view.findViewById(R.id.menu_user_name);
		loginButton = view.findViewById(R.id.menu_login);
		loginButton.setOnClickListener(new LoginClickListener(this));
		view.findViewById(R.id.menu_outside).setOnTouchListener(new BrowserDismissTouchListener(this));

		// A focusable full-screen popup; touches on R.id.menu_outside go to
		// BrowserDismissTouchListener.
		mPopoUpWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopoUpWindow.setOutsideTouchable(true);
		if (bmpPhoto != null) {
			mImageView.setImageBitmap(bmpPhoto);
		}
		showLoginButton();
	}

	/** Builds the right menu once; its list is filled by initRightList. */
	public void initRightPopwindow() {
		if (mRightPopoWindow != null) {
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.popup_window_right, null);
		mRightListExpandableListView = (ExpandableListView) view.findViewById(R.id.right_list);
		view.findViewById(R.id.right_outside).setOnTouchListener(new BrowserMenuTouchListener(this));
		// Built like the left menu, full screen and focusable, with its outside area handled by
		// BrowserMenuTouchListener.
		mRightPopoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mRightPopoWindow.setOutsideTouchable(true);
	}

	public String getRightMuneType() {
		return rightMenu_type;
	}

	/** Fills the right menu with the items of /sdcard/Fulive/default/&lt;type&gt;.data. */
	public void initRightList(String type) {
		// A type with no stored items gets an empty list instead of null.
		ArrayList items = RightMenuManager.getInstance().get(type);
		if (items == null) {
			items = new ArrayList();
		}
		mRightListExpandableListView.setAdapter(new RightMenuExpandableListViewApdapter(this, items));
	}

	public void showUserInfo() {
		// The views exist only after initPopuptWindow, hence the null checks.
		if (userNameView != null) {
			new UserInfoStore(this).showUserName(userNameView);
		}
		if (mImageView != null && bmpPhoto != null) {
			mImageView.setImageBitmap(bmpPhoto);
		}
	}

	// ---------------------------------------------------------------- login and portrait

	public void updateLoginButton() {
		showLoginButton();
	}

	/** The menu shows the login button when logged out, else the user block. */
	public void showLoginButton() {
		// Builds the menu first so loginButton, layoutUserInfo and mImageView are not null here.
		initPopuptWindow();
		if (!isLogin()) {
			loginButton.setVisibility(View.VISIBLE);
			layoutUserInfo.setVisibility(View.GONE);
			// When logged out, a portrait still held in bmpPhoto stays visible; the image is
			// cleared only when there is none.
			if (bmpPhoto == null) {
				mImageView.setImageDrawable(null);
			}
		} else {
			loginButton.setVisibility(View.GONE);
			layoutUserInfo.setVisibility(View.VISIBLE);
			showUserInfo();
		}
	}

	/** After a login: loads the portrait and opens what the login was asked for. */
	public void handleEvent() {
		// The portrait is reloaded on a new thread after each login.
		new PortraitLoadThread(this).start();
		// Only pending code 124 leads anywhere: it opens the user's own reporter page with the
		// stored hub user id and name. Any other code is just cleared.
		if (pendingLoginCode == 124 && isLogin()) {
			pendingLoginCode = 0;
			openReporterNativeUI(ReporterType.OWNREPORTER, getHubUserID(),
					UserPrefs.getPref(this, "TempUserLoginInfo", "tempUsername"));
		} else {
			pendingLoginCode = 0;
		}
	}

	public void dialogLoginPrompt() {
		// No dialog is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_promption)
				.setMessage(R.string.account_login_failed)
				.setPositiveButton(R.string.common_positive_button, new LoginDialogClickListener(this))
				.setNegativeButton(R.string.common_negative_button, new LoginCancelListener(this))
				.show();
	}

	public void startActivity(String what) {
		// Only "login" is handled; any other value does nothing.
		if ("login".equals(what)) {
			startLoginActivity();
		}
	}

	public void startLoginActivity() {
		// Results of this request are routed by result code in onActivityResult, not by
		// REQUEST_LOGIN.
		startActivityForResult(new Intent(this, AuthenticatorActivity.class), REQUEST_LOGIN);
	}

	/** True when logged in; else opens the login screen for result code and returns false. */
	public boolean needLoginOpenUI(int code) {
		if (isLogin()) {
			return true;
		}
		// A later call overwrites the pending code, so only the last request is acted on after
		// login.
		pendingLoginCode = code;
		startActivityForResult(new Intent(this, AuthenticatorActivity.class), code);
		return false;
	}

	/** Called off the UI thread by BackgroundLogin. */
	public void onBackgroundLoginFinish() {
		// Posts message 104 so the work after a background login runs on the UI thread; the
		// exception path below uses 135.
		mHandler.sendEmptyMessage(104);
	}

	public void onBackgroundLoginException() {
		mHandler.sendEmptyMessage(135);
	}

	public String getHubUserID() {
		String id = UserPrefs.getPref(this, "TempUserLoginInfo", "tempHubUserId");
		// A missing preference becomes "" so callers never get null.
		return id == null ? "" : id;
	}

	public Bitmap getURLimage(String url) {
		return NavigatorUserInfo.downloadBitmap(url);
	}

	public void savePortraitStorage(Bitmap bmp, String url) {
		NavigatorUserInfo.saveBitmapToFile(bmp, url);
	}

	// ---------------------------------------------------------------- other

	public void startClearCacheProgress() {
		// One dialog is created and reused; it cannot be cancelled, and a new ClearCacheTask runs
		// on each call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.core_clearing_cache));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		new ClearCacheTask(this).execute();
	}

	public String getAppVersion() throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException when the package info cannot be found.
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	// ---------------------------------------------------------------- fragments

	/** Shows f on top of R.id.home_content and puts it on the back stack. */
	private void addFragment(Fragment f, String tag) {
		webLayout.setVisibility(View.GONE);
		homeContent.setVisibility(View.VISIBLE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.home_content, f, tag);
		ft.addToBackStack(tag);
		// executePendingTransactions runs the commit at once, so the back stack listener has fired
		// and getTopFragment returns f before this method returns.
		ft.commit();
		fm.executePendingTransactions();
	}

	/**
	 * Runs after every back stack change: the page shown before is told it is hidden, the new
	 * top one that it is visible; the left button, the right menu type and, on the home page, the
	 * title follow the top page.
	 */
	private void onTopFragmentChanged() {
		Fragment top = getTopFragment();
		if (top != shownFragment) {
			// Hints are set only on fragments whose view exists.
			if (shownFragment != null && shownFragment.getView() != null) {
				shownFragment.setUserVisibleHint(false);
			}
			if (top != null && top.getView() != null) {
				top.setUserVisibleHint(true);
			}
			shownFragment = top;
		}
		// While the web area shows, "WebApp" from openAppJsonUrl is kept.
		if (top != null && !isWebContentShow()) {
			rightMenu_type = rightMenuTypeOf(top);
		}
		// Only the home page resets the title; other pages keep the one set when they were opened.
		if (top instanceof LaunchFragment && !isWebContentShow()) {
			mNowtitle = getString(R.string.fulive_homepage);
			reSetTitle(mNowtitle);
		}
		updateLeftButton();
	}

	private static String rightMenuTypeOf(Fragment f) {
		if (f instanceof FavoriteListFragment) {
			return "FavoriteListFragment";
		}
		if (f instanceof MessageListFragment) {
			return "Message";
		}
		if (f instanceof ApplicationFragment) {
			return "Assistant";
		}
		if (f instanceof ReporterFeedFragment || f instanceof ReporterMainFragment
				|| f instanceof ReporterDetailFragment || f instanceof BillboardFragment
				|| f instanceof BigPhotoFragment) {
			return "Reporter";
		}
		// Any other page, LaunchFragment, PlazaFragment and AppListFragment included, falls back
		// to "Home".
		return "Home";
	}

	public void openPlaza() {
		addFragment(new PlazaFragment(), "PlazaFragment");
	}

	public void showCollectionContent() {
		addFragment(new FavoriteListFragment(), "FavoriteListFragment");
	}

	public void handleMyMessage() {
		addFragment(new MessageListFragment(), "MessageListFragment");
	}

	public void switchToAppListFragment() {
		Bundle args = new Bundle();
		// The id is null and both the title and the back stack tag are the localized name.
		args.putString("name", getString(R.string.fulive_add));
		args.putString("id", null);
		reSetTitle(args.getString("name"));
		addFragment(AppListFragment.newInstance(args), args.getString("name"));
	}

	/** The assistant opens the local app center at its root (parent id "0" in the bundled data). */
	public void openAssistant() {
		Bundle args = new Bundle();
		args.putString("id", "0");
		// The page is named after whatever title is current, which is the title of the page last
		// shown.
		args.putString("name", mNowtitle);
		reSetTitle(mNowtitle);
		addFragment(ApplicationFragment.newInstance(args), "ApplicationFragment");
	}

	public void openReporterNativeMainUI() {
		reporterInfoType = ReporterType.REPORTERMAIN;
		addFragment(new ReporterFeedFragment(), "ReporterFeedFragment");
	}

	public void openReporterNativeUI(ReporterType type, String userId, String userName) {
		Bundle args = new Bundle();
		args.putSerializable("reportInfoType", type);
		args.putString("userId", userId);
		args.putString("userName", userName);
		ReporterMainFragment f = new ReporterMainFragment();
		f.setArguments(args);
		addFragment(f, "ReporterMainFragment");
	}

	public void openReporterDetailUI(Bundle args) {
		ReporterDetailFragment f = new ReporterDetailFragment();
		// The fragment gets a shallow copy, so later changes to the caller's bundle itself do not
		// reach it.
		f.setArguments(new Bundle(args));
		addFragment(f, "ReporterDetailFragment");
	}

	public void showBigPhoto(int position, ArrayList<String> urls) {
		Bundle args = new Bundle();
		// The argument keys are kept spelled as the reporter fragments read them.
		args.putInt("hitImagePostion", position);
		args.putStringArrayList("bigphotourls", urls);
		BigPhotoFragment f = new BigPhotoFragment();
		f.setArguments(args);
		addFragment(f, "BigPhotoFragment");
	}

	public void showBillboard() {
		addFragment(new BillboardFragment(), "BillboardFragment");
	}

	// ---------------------------------------------------------------- JavaScript object "scan"

	private WebCallbackManager callbacks() {
		// The shared manager is looked up on every call with the same "default" pin and favorites
		// managers as in onCreate.
		return WebCallbackManager.getInstance(this, PinManager.getInstance("default"),
				FavoritesManager.getInstance("default"));
	}

	@JavascriptInterface
	public void shareToWeixin(String json, String callBackJs) {
		callbacks().shareToWeixin(this, json, callBackJs);
	}

	@JavascriptInterface
	public void sendDeviceInfo(String params, String callBackJs) {
		callbacks().sendDeviceInfo(this, params, callBackJs);
	}

	/** params: {"app":[{...}]} as PinManager.createApplicationBean reads it. */
	@JavascriptInterface
	public void addPin(String params) {
		// params is turned into an ApplicationBean by PinManager before it is handed over.
		callbacks().addPin(PinManager.getInstance("default").createApplicationBean(params));
	}

	@JavascriptInterface
	public void hasPin(String appId) {
		callbacks().hasPin(appId);
	}

	@JavascriptInterface
	public void sendPinnedApps(String params, String callBackJs) {
		callbacks().sendPinnedApps(params, callBackJs);
	}

	@JavascriptInterface
	public void sendUserInfo(String params, String callBackJs) {
		callbacks().sendUserInfo(params, callBackJs, this);
	}

	@JavascriptInterface
	public void openPublish(String params, String callBackJs) {
		callbacks().openPublish(this, params, callBackJs);
	}

	@JavascriptInterface
	public void sendFavorites(String params, String callBackJs) {
		callbacks().sendFavorites(params, callBackJs);
	}

	@JavascriptInterface
	public void openLogin(String params, String callBackJs) {
		callbacks().openLogin(params, callBackJs, this);
	}

	@JavascriptInterface
	public void sendFavoriteList(String params, String callBackJs) {
		callbacks().sendFavoriteList(params, callBackJs);
	}

	@JavascriptInterface
	public void openUserInfo(String params, String callBackJs) {
		callbacks().openUserInfo(params, callBackJs, this);
	}

	@JavascriptInterface
	public void sendAppList(String params, String callBackJs) {
		callbacks().sendAppList(params, callBackJs);
	}

	@JavascriptInterface
	public void startWithOptions(String optionJson, String callerData) {
		// Options and caller data pass straight to LocationHelper.
		LocationHelper.getInstance().startWithOptions(optionJson, callerData);
	}
}
