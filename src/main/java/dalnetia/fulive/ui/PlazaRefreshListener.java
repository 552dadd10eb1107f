/*
 * Pull-to-refresh handler for the plaza sub-app list. Both directions first check that
 * selectedGridIndex lies inside gridAppList; if it does not, message 128 only stops the spinner.
 * Otherwise they compute a new offset, store it in pageIndex clamped at 0, and force a fetch of 20
 * sub-apps for the selected grid app.
 */
package dalnetia.fulive.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import dalnetia.fulive.manager.bean.AppBean;

class PlazaRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final PlazaFragment plaza;

    PlazaRefreshListener(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (plaza.gridAppList.size() <= plaza.selectedGridIndex
                || plaza.selectedGridIndex < 0) {
            plaza.uiHandler
                    .sendEmptyMessage(128);
            return;
        }
        AppBean app = (AppBean) plaza.gridAppList.get(plaza.selectedGridIndex);
        // 下拉刷新第二级的应用列表
        int start = plaza.plazaManager.getStartPostion(app.getId());
        // 确定当前显示的项数
        int curCount = ((ListView) plaza.listView.getRefreshableView())
                .getLastVisiblePosition()
                - ((ListView) plaza.listView.getRefreshableView())
                        .getFirstVisiblePosition() + 1;
        // Example: start 40, 10 visible rows and 20 listed items give 40 - 10 - 20 = 10. A
        // negative result, such as with start 0, is clamped to 0 below.
        plaza.pageIndex = start - curCount - plaza.subAppList.size();

        if (plaza.pageIndex < 0) {
            plaza.pageIndex = 0;
        }

        plaza.plazaManager.getAppsFromNetworkForce(app.getId(), plaza.pageIndex,
                20, plaza.listDataCallback);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (plaza.gridAppList.size() <= plaza.selectedGridIndex
                || plaza.selectedGridIndex < 0) {
            plaza.uiHandler
                    .sendEmptyMessage(128);
            return;
        }
        AppBean app = (AppBean) plaza.gridAppList.get(plaza.selectedGridIndex);
        // 上拉刷新第二级的应用列表
        int start = plaza.plazaManager.getStartPostion(app.getId());
        // 确定当前显示的项数
        int curCount = ((ListView) plaza.listView.getRefreshableView())
                .getLastVisiblePosition()
                - ((ListView) plaza.listView.getRefreshableView())
                        .getFirstVisiblePosition() + 1;
        // Example: start 40 plus 20 listed items minus 10 visible rows gives 50.
        plaza.pageIndex = start + plaza.subAppList.size() - curCount;

        if (plaza.pageIndex < 0) {
            plaza.pageIndex = 0;
        }

        plaza.plazaManager.getAppsFromNetworkForce(app.getId(), plaza.pageIndex,
                20, plaza.listDataCallback);
    }
}
