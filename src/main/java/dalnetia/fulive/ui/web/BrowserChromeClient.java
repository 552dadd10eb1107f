package dalnetia.fulive.ui.web;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import dalnetia.fulive.ui.BrowserApp;

/** Class used to display progress of loading a page. */
class BrowserChromeClient extends WebChromeClient {
	final BrowserWebController controller;

	BrowserChromeClient(BrowserWebController controller) {
		this.controller = controller;
	}

	/**
	 * Updates the progress bar when the page load status changes. If the page
	 * is loaded, hide the progress bar.
	 * 
	 * @param view
	 *            The WebView that initiated the callback.
	 * @param progress
	 *            The progress of loading the page. 0 <= progress <= 100
	 */
	@Override
	public void onProgressChanged(WebView view, int progress) {
		controller.progressBar.setProgress(progress);

		if (progress == 100) {
			controller.progressBar.setVisibility(android.view.View.GONE);
			BrowserApp.mAppContext.GetHandler()
					.sendEmptyMessage(130);
		} else if (controller.progressBar.getVisibility() == android.view.View.GONE
				&& progress > 0) {
			controller.progressBar.setVisibility(android.view.View.VISIBLE);
		}

		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	/**
	 * Passes the new title on to the app's handler.
	 * 
	 * @param view
	 *            The WebView that initiated the callback.
	 * @param title
	 *            The new title of the document.
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		controller.notifyTitle(title);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
		controller.touchIconUrl = url;
	}
}
