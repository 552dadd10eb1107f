package dalnetia.fulive.ui;

import android.view.View;

class ClearStackClickListener implements View.OnClickListener {
    final BrowserApp browser;

    ClearStackClickListener(BrowserApp browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        // Returns early only when d() is 1 and no web content shows. The title is left as it is.
        if (browser.getSupportFragmentManager().d() == 1
                && !browser.isWebContentShow()) {
            return;
        }
        // The title is cleared before the loop, which runs until d() returns 0.
        browser.txtTitle.setText("");
        while (browser.getSupportFragmentManager().d() > 0) {
            browser.getSupportFragmentManager().c();
        }
        browser.mainWebView.h();
        browser.showFragmentContent();
    }
}
