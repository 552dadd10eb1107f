/*
 * Click listener that closes the owning GetCountryCodeActivity by calling finish() when its view
 * is clicked.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class CountryCodeCloseListener implements View.OnClickListener {
    final GetCountryCodeActivity owner;

    CountryCodeCloseListener(GetCountryCodeActivity getcountrycodeactivity) {
        owner = getcountrycodeactivity;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
