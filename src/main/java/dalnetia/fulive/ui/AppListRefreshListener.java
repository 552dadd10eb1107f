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
        String label = DateUtils.formatDateTime(this.fragment.browserApp.getApplicationContext(), System.currentTimeMillis(), 524305);
        // Shows the current time as the last update.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Forces a network fetch of 20 items from startIndex; loadCallback then reloads the list.
        this.fragment.appManager.getAppsFromNetworkForce(this.fragment.parentId, this.fragment.startIndex, 20, this.fragment.loadCallback);
    }
}
