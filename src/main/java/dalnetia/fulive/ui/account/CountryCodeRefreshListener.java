/*
 * Pull-to-refresh listener that reloads the country-code list by calling
 * GetCountryCodeActivity.loadCountryCodes whenever the user pulls the list.
 */
package dalnetia.fulive.ui.account;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CountryCodeRefreshListener implements
        PullToRefreshBase.OnRefreshListener {
    final GetCountryCodeActivity owner;

    CountryCodeRefreshListener(GetCountryCodeActivity getcountrycodeactivity) {
        owner = getcountrycodeactivity;
    }

    public void onRefresh(PullToRefreshBase pulltorefreshbase) {
        owner.loadCountryCodes();
    }
}
