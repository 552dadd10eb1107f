/*
 * Handles taps on the error view's retry control: it hides the tapped view and reloads the
 * controller's WebView.
 */
package dalnetia.fulive.ui.web;

import android.view.View;

/**
 * Retry the failure.
 */
class RetryClickListener implements View.OnClickListener {
	final BrowserWebController controller;

	RetryClickListener(BrowserWebController conrtoller) {
		this.controller = conrtoller;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		controller.webView.reload();
	}
}
