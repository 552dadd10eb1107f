/*
 * Tracks page loads for WebViewActivity. A load start clears the error flag, a load error shows
 * the error page, and a finished load lets the activity hide it. Every link loads in the same
 * WebView.
 */
package dalnetia.fulive.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.hideErrorPage(view);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The flag is cleared at each start so a new load is not taken for the previous error.
        this.activity.mIsErrorPage = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.showErrorPage();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every link in this WebView and returns true, so no other app is asked to handle
        // it.
        view.loadUrl(url);
        return true;
    }
}
