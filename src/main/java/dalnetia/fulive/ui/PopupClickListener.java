/*
 * Makes the title-bar button act as back while there is somewhere to go back to, and otherwise
 * opens the drop-down popup menu under the action bar.
 */
package dalnetia.fulive.ui;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final BrowserApp browser;

    PopupClickListener(BrowserApp browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.initPopuptWindow();
        if (browser.getSupportFragmentManager().getBackStackEntryCount() > 1
                || browser.isWebContentShow()) {
            browser.onBackPressed();
        } else if (browser.mPopoUpWindow != null
                && !browser.mPopoUpWindow.isShowing()) {
            if (browser.layoutUserInfo.getVisibility() == View.VISIBLE) {
                browser.showUserInfo();
            }
            // The x offset is the negated right edge of the action bar; for example, a right edge
            // at 720 shifts the popup 720 pixels left.
            browser.mPopoUpWindow.showAsDropDown(browser.mOriginActionBarLayout,
                    -browser.mOriginActionBarLayout.getRight(), 0);
        }
    }
}
