/*
 * Drives the app's WebView. The constructor wires a chrome client and a view client back to this
 * controller, enables JavaScript and DOM storage, turns off caching, tags the user agent and
 * request headers, and accepts cookies. The clients call back here to forward titles to the app
 * handler, to route non-HTTP(S) links, and to show or drop an error view tracked by showingError.
 * Loading, back handling, sharing, history clearing and teardown are exposed through
 * WebController.
 */
package dalnetia.fulive.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls the browser's WebView.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public final class BrowserWebController implements WebController {
	WebView webView;
	ProgressBar progressBar;
	private BrowserWebViewClient client = new BrowserWebViewClient(this);
	boolean showingError;
	private View errorView;

	// Static, so every controller shares these headers; each constructor puts the same key again,
	// overwriting rather than duplicating it.
	public static Map extraHeaders = new HashMap();
	// Static; the view client clears it on each page start and the chrome client sets it when the
	// page reports a touch icon.
	static String touchIconUrl = "";

	// A value of -1 means no file request is pending, and both handleActivityResult and
	// clearFileCallbacks do nothing then.
	private int fileCallbackIndex = -1;
	private static ArrayList fileCallbacks = new ArrayList();;
	
	public BrowserWebController(WebView view, ProgressBar pbar) {
		extraHeaders.put("browserTag", "AndroidDalnetiaBrowser");
		this.webView = view;
		this.progressBar = pbar;
		// Must run after webView is assigned, because initWebView configures that view.
		this.initWebView();

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
	}

	// Posts the title as the message object with what 129 to the app handler; both clients call
	// this when a title arrives or a page finishes.
	void notifyTitle(String title) {
		Message msg = new Message();
		msg.what = 129;
		msg.obj = title;
		BrowserApp.mAppContext.GetHandler().sendMessage(msg);
	}

	/**
	 * Processes the given url. If it is not a HTTP(S) request, it is not
	 * loaded in the WebView; "weixin:" urls are handed to the OS through an
	 * Intent.
	 * 
	 * @param url
	 *            The URL to handle.
	 * @return Whether the url is not a HTTP(S) request.
	 */
	final boolean handleNonHttpUrl(String url) {
		boolean retVal = true;
		if (!url.startsWith("http")) {
			if (url.startsWith("weixin:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					BrowserApp.mAppContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			retVal = false;
		}

		return retVal;
	}

	private void initWebView() {
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setWebViewClient(client);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes the app context object to page scripts under the name "scan".
        webView.addJavascriptInterface(BrowserApp.mAppContext,"scan");

		/** Append the browser tag to the UA. */
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(ua 
				+ " browserTag/AndroidDalnetiaBrowser");
	}

	/**
	 * Inflate the error view and setup the refresh button.
	 */
	protected void createErrorView() {
		// The error view is inflated once and reused on every later showErrorView.
		if (errorView == null) {
			final View view = View.inflate(BrowserApp.mAppContext,
					R.layout.webview_error, null);
			((LinearLayout) view.findViewById(R.id.online_error_retry))
					.setOnClickListener(new RetryClickListener(this));
			// Setting a click listener, even null, makes the view clickable, so taps on the error
			// view don't reach the page beneath.
			view.setOnClickListener(null);

			errorView = view;
		}
	}

	@Override
	public void handleActivityResult(int resultCode, Intent data) {
		if (-1 != fileCallbackIndex) {
			if (null != fileCallbacks.get(fileCallbackIndex)) {
				Uri uri = null;
				// A cancelled pick or missing data delivers null, which still completes the
				// waiting callback.
				if (data != null && resultCode == Activity.RESULT_OK) {
					uri = data.getData();
				}
				
				((ValueCallback<Uri>) fileCallbacks.get(fileCallbackIndex))
					.onReceiveValue(uri);
			}
		}
	}

	/**
	 * Remove the error view.
	 * 
	 * @param view
	 *            The WebView to remove the error view from.
	 */
	@SuppressLint("DefaultLocale")
	protected void removeErrorView(WebView view) {
		// While an error is flagged, this does nothing, so an error raised during a load survives
		// that load's onPageFinished. Below KitKat, the view also stays when the title is missing
		// or matches the WebView's built-in error page titles.
		if (showingError) {
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				String title = view.getTitle();
				if (title == null)
					return;

				String webtitle = title.toLowerCase();
				if (webtitle == null)
					return;

				// 错误页标题
				if (webtitle.equals("找不到网页") || webtitle.equals("page not found"))
					return;
			}
			showingError = false;
			webView.removeView(errorView);
		}
	}

	@Override
	public void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url, extraHeaders);
		}
	}

	/**
	 * Show the error view.
	 */
	protected void showErrorView() {
		createErrorView();
		// Removing first keeps the view from being added twice. The view is added at index 0 and
		// fills the WebView.
		webView.removeView(errorView);
		ViewGroup.LayoutParams params;
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.addView(errorView, 0, params);
		((LinearLayout) errorView.findViewById(R.id.online_error_retry))
				.setVisibility(android.view.View.VISIBLE);
		showingError = true;
	}
	
	@Override
	public String getShareInfo() {
		// On a JSON failure, the string holds whatever keys were put before it.
		JSONObject json = new JSONObject();
		try {
			json.put("title", webView.getTitle());
			json.put("description", "");
			json.put("imageUrl", getTouchIconUrl());
			json.put("type", 5);
			json.put("url", webView.getUrl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	@Override
	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public boolean canGoBackInApp() {
		// Returns true without navigating when there is no history or the current page is home.
		// Otherwise it steps back and predicts the destination. For history [home, a, b] at b, if
		// the index still reads 2 the destination is a, so it returns false; at index 0 it uses
		// that entry. If the index already moved past 0, currUrl stays the page being left.
		String currUrl = webView.getUrl();
		if (webView.canGoBack() && (currUrl.indexOf(AppConstants.HOME_URL) == -1)) {
			WebBackForwardList bf = webView.copyBackForwardList();
			int oldIndex = bf.getCurrentIndex();
			webView.goBack();
			bf = webView.copyBackForwardList();
			if ((oldIndex == bf.getCurrentIndex()) && (bf.getCurrentIndex() > 0)) {
				currUrl = bf.getItemAtIndex(bf.getCurrentIndex() - 1).getUrl();
				Log.d("FuliveWebview", currUrl);
			} else if (bf.getCurrentIndex() == 0) {
				currUrl = bf.getCurrentItem().getUrl();
			}
			
			if (currUrl.indexOf(AppConstants.HOME_URL) != -1) {
				return true;
			} else {
				Log.d("FuliveWebview", currUrl);
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void destroyWebView() {
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroyDrawingCache();
			webView.clearHistory();
			// Only above KITKAT_WATCH is the view fully destroyed; older versions only stop it and
			// clear it.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
				webView.destroy();
			}
		}
	}
	
	@Override
	public void resetHistoryFlag() {
		// The next page to finish loading clears the WebView history.
		client.armClearHistory();
	}
	
	@Override
	public void restoreHome() {
		// The error flag always resets. Below KitKat, home is also reloaded without the extra
		// headers, and its history is cleared when it finishes.
		showingError = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			client.armClearHistory();
			webView.loadUrl(AppConstants.HOME_URL);
		}
	}
	
	@Override
	public String getCurrentUrl() {
		if (webView != null) {
			return webView.getUrl();
		} else {
			return null;
		}
	}

	@Override
	public String getTouchIconUrl() {
		return touchIconUrl;
	}
	
	@Override
	public void clearFileCallbacks() {
		if (-1 != fileCallbackIndex) {
			// The index is reset first. Each pending callback then gets null so its chooser ends,
			// and the static list is emptied for all controllers.
			fileCallbackIndex = -1;
			
			for (ValueCallback<Uri> callback : (ArrayList<ValueCallback<Uri>>) fileCallbacks) {
				callback.onReceiveValue(null);
			}
			
			fileCallbacks.clear();
		}
	}
}
