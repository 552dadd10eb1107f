/*
 * Pull-to-refresh handler for the more-apps list. Both directions rebuild the query from the
 * current filter indexes and send a location request to the fragment's handler, with the locating
 * dialog shown. Pull-down starts again at item 0. Pull-up continues at the count already loaded:
 * for example, 40 items in plazaItems request items 40 to 59.
 */
package dalnetia.fulive.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import dalnetia.fulive.comm.support.LocationHelper;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MoreFragment fragment;

    ListRefreshListener(MoreFragment mf) {
        fragment = mf;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull is skipped while locating is true, so a second location request is not started
        // during one.
        if (!fragment.locating) {
            fragment.plazaQuery.setCategory(fragment.categoryValue());
            fragment.plazaQuery.setOrderBy(fragment.orderByValue());
            fragment.plazaQuery.setOrder(fragment.orderValue());
            fragment.plazaQuery.setStart(0);
            fragment.plazaQuery.setLimit(20);
            fragment.applyArea();
            LocationHelper.getInstance().requestLocation(fragment.handler);
            fragment.showLocatingDialog();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!fragment.locating) {
            fragment.plazaQuery.setCategory(fragment.categoryValue());
            fragment.plazaQuery.setOrderBy(fragment.orderByValue());
            fragment.plazaQuery.setOrder(fragment.orderValue());
            // continue after the items already loaded
            fragment.plazaQuery.setStart(fragment.plazaItems.size());
            fragment.plazaQuery.setLimit(20);
            fragment.applyArea();
            LocationHelper.getInstance().requestLocation(fragment.handler);
            fragment.showLocatingDialog();
        }
    }
}
