package dalnetia.fulive.ui;

import android.view.View;

class ClearStackClickListener implements View.OnClickListener {
    final BrowserApp browser;

    ClearStackClickListener(BrowserApp browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        // Returns early only when the back stack holds 1 entry and no web content shows. The title is left as it is.
        if (browser.getSupportFragmentManager().getBackStackEntryCount() == 1
                && !browser.isWebContentShow()) {
            return;
        }
        // The title is cleared before the loop, which runs until the back stack is empty.
        browser.txtTitle.setText("");
        while (browser.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            browser.getSupportFragmentManager().popBackStackImmediate();
        }
        browser.mainWebView.restoreHome();
        browser.showFragmentContent();
    }
}
