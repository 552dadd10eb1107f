/*
 * Loads the URL from the "url" extra in a JavaScript-enabled WebView and exposes this activity to
 * page scripts as "android". Page-load callbacks come through WebChromeClientImpl and
 * WebViewClientImpl, which can call showErrorPage and hideErrorPage to lay an error view with a
 * retry control over the page. A NetStateReceiver for connectivity changes is registered between
 * onResume and onPause.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.broadcast.NetStateReceiver;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends Activity {

	private static final String TAG = "WebViewActivity";
	private static final String Tag = "WebViewActivity";

	String webTitle = "";
	ProgressBar webProgressBar;
	WebView mainWebView;
	TextView header_left_text;
	Context ctx;

	
	private String url;
	private TextView net_state;
	private View mErrorView;
	/**
	 * True while the error view is inside the WebView; showErrorPage sets it and hideErrorPage
	 * clears it.
	 */
	boolean mIsErrorPage = false;

	private NetStateReceiver netStatereceiver;
	
	private View.OnClickListener backClickListener = new WebViewCloseListener(this);
	
	final void hideErrorPage(WebView webview) {
		if (mIsErrorPage) {
			// Below API 19, the error view stays when the title is missing or equals either
			// page-not-found title, compared after lower-casing.
			if (Build.VERSION.SDK_INT < 19) {
				String title = webview.getTitle();

				if (title == null)
					return;

				title = title.toLowerCase();
				if (title != null
						&& (title.equals("找不到网页") || title.equals("page not found")))
					return;
			}
			mIsErrorPage = false;
			mainWebView.removeView(mErrorView);
		}
	}

	private void initErrorPage() {
		// Inflated once and then reused; setting a null click listener still marks the view
		// clickable, so taps on it are absorbed instead of reaching the page beneath.
		if (mErrorView == null) {
			mErrorView = View.inflate(this, R.layout.webview_error, null);
			LinearLayout mRetry = (LinearLayout) mErrorView
					.findViewById(R.id.online_error_retry);
			mRetry.setOnClickListener(new WebViewRetryListener(this));
			mErrorView.setOnClickListener(null);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		ImageButton backButton = (ImageButton) findViewById(R.id.title_return_button);
		backButton.setOnClickListener(backClickListener);
		header_left_text = (TextView) findViewById(R.id.header_left_text);
		net_state = (TextView) findViewById(R.id.net_state);

		mainWebView = (WebView) findViewById(R.id.webview);
		mainWebView.setWebChromeClient(new WebChromeClientImpl(this));
		mainWebView.setWebViewClient(new WebViewClientImpl(this));
		
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.setSaveEnabled(false);

		// 添加js的别名android使其能被js脚本访问
		mainWebView.addJavascriptInterface(this, "android");
		
		if (Build.VERSION.SDK_INT >= 19)
			mainWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		webProgressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
	}

	private void openUrl(String url) {
		mainWebView.loadUrl(url);
	}

	final void showErrorPage() {
		initErrorPage();
		// Removing the view first keeps addView from failing on a view that already has a parent;
		// index 0 places it first among the WebView's children.
		mainWebView.removeView(mErrorView);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainWebView.addView(mErrorView, 0, params);
		LinearLayout mRetry = (LinearLayout) mErrorView
				.findViewById(R.id.online_error_retry);
		mRetry.setVisibility(View.VISIBLE);
		mIsErrorPage = true;
	}
	
	
	@JavascriptInterface
	public void getNativeNetState(String function) {
		// For the function "cb" while connected, this loads javascript:cb('true'), passing the
		// connection state to the page as a string.
		String data = "javascript" + ":" + function + "(" + "'"
				+ ConnectionChangeReceiver.isConnected() + "'" + ")";
		if (mainWebView != null)
			mainWebView.loadUrl(data);
	}
	
	
	@JavascriptInterface
	public void startNavigatorUserInfoActivity() {
		Log.d(Tag, "startNavigatorUserInfoActivity");
		// Page scripts can close this activity through this call.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		if (mainWebView != null && mainWebView.getUrl() != null ) {
			// A URL containing "Identity_Success" closes the activity instead of stepping back;
			// otherwise back walks the WebView history before leaving.
			if(mainWebView.getUrl().contains("Identity_Success")) {
				Log.d(Tag, "onBackPressed Identity_Success");
				finish();
			} else if (mainWebView.canGoBack()) {
				mainWebView.goBack();
			} else 
				super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		MyApplication.getInstance().registerActivity(this);
		url = getIntent().getStringExtra("url");
		Log.d(TAG , "url:" + url);
		setContentView(R.layout.webview_activity);

		initViews();
		openUrl(url);
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().unregisterActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each resume registers a fresh receiver and each pause unregisters it, so at most one is
		// registered while the activity is in front.
		unregisterReceiver(netStatereceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		netStatereceiver = new NetStateReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netStatereceiver, intentFilter);
	}
}
