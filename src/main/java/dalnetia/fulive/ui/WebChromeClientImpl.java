/*
 * Connects WebViewActivity's WebView to its screen. JavaScript alerts appear as a non-cancelable
 * app dialog, load progress drives the progress bar, and the page title goes into the header text
 * and the log.
 */
package dalnetia.fulive.ui;

import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import dalnetia.fulive.ui.customView.MessageDialog;

class WebChromeClientImpl extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // No dialog is created once the activity is finishing, because showing a dialog for a
        // finishing activity can fail.
        if (!this.activity.isFinishing()) {
            MessageDialog dialog = new MessageDialog(this.activity.ctx, null, message);
            // The alert result is confirmed only through this button; cancel is turned off below,
            // so it is the only way to close the dialog.
            dialog.createBuilder().setPositiveButton("ok", new JsAlertConfirmListener(this, result));
            dialog.setCancelable(false);
            dialog.show();
        }

        // Returning true tells the WebView this alert is handled here, so it shows no dialog of
        // its own.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.activity.webProgressBar.setProgress(newProgress);
        // At 100 the bar hides, and any later progress above 0 shows it again. For example, 100
        // hides it and the next page's 10 brings it back.
        if (newProgress == 100) {
            this.activity.webProgressBar.setVisibility(View.GONE);
        } else if (this.activity.webProgressBar.getVisibility() == View.GONE && newProgress > 0) {
            this.activity.webProgressBar.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.webTitle = title;
        this.activity.header_left_text.setText(this.activity.webTitle);
        Log.i("WebViewActivity", "the title of web is " + title);
    }
}
