package dalnetia.fulive.ui.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.ui.BrowserApp;

/** Class that handles WebView callbacks. */
class BrowserWebViewClient extends WebViewClient {
	final BrowserWebController controller;
	private boolean clearHistoryPending = false;

	BrowserWebViewClient(BrowserWebController controller) {
		this.controller = controller;
	}
	
	public void armClearHistory() {
		clearHistoryPending = true;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
	}
		
	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		resend.sendToTarget();
	}

	/**
	 * Clear the history if requested, remove the error view and pass the
	 * page title on.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (clearHistoryPending) {
			clearHistoryPending = false;
			view.clearHistory();
		}
		controller.removeErrorView(view);
		String title = view.getTitle();
		if (title != null) {
			if (!title.equals(AppConstants.HOME_URL)) {
				controller.notifyTitle(title);
			}
		}
		super.onPageFinished(view, url);
	}

	/**
	 * Reset the error flag and the touch icon url when a new URL is loading.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		controller.showingError = false;
		controller.touchIconUrl = "";
		super.onPageStarted(view, url, favicon);
	}

    /**
     * Show an error message when there is an error with loading the page.
     */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		controller.showErrorView();
		view.clearView();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	/**
	 * Opens "tel:" urls through the OS, leaves other non-HTTP(S) urls to
	 * the controller and loads the rest with the extra headers.
	 * 
	 * @param view
	 *            The WebView that is initiating the callback.
	 * @param url
	 *            The URL to be loaded.
	 * @return Always true.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    if(url.startsWith("tel:")){
	    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	    	try {
	    		BrowserApp.mAppContext.startActivity(intent);
	    	} catch (ActivityNotFoundException e) {
	    		// no activity on this device can handle "tel:" urls
	    	}
	    } else if (controller.handleNonHttpUrl(url)) {
	        // non-HTTP(S) urls are not loaded in the WebView
	    } else {
            view.loadUrl(url, controller.extraHeaders);
	    }
	    return true;
	}
}
