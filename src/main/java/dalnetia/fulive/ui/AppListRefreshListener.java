/*
 * Handles a pull on the list by labeling the last update with the current time and starting a
 * forced network fetch of the fragment's current directory page.
 */
package dalnetia.fulive.ui;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final AppListFragment fragment;

    AppListRefreshListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The current time is formatted with the fixed DateUtils flag value, using the browser's
        // application context.
        String label = DateUtils.formatDateTime(this.fragment.browser.getApplicationContext(), System.currentTimeMillis(), 524305);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Forces a network fetch of 20 items from pageIndex; appsCallback then reloads the list.
        this.fragment.dirManager.getAppsFromNetworkForce(this.fragment.parentId, this.fragment.pageIndex, 20, this.fragment.appsCallback);
    }
}
