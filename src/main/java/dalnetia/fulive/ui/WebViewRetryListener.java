/*
 * Hides the clicked retry view and reloads the current page in the activity's web view.
 */
package dalnetia.fulive.ui;

import android.view.View;

class WebViewRetryListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewRetryListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        this.activity.mainWebView.reload();
    }
}
