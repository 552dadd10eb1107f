/*
 * Pull-to-refresh handler for BillboardFragment: pulling down re-requests the first page, and
 * pulling up requests the next page starting at the current item count.
 */
package dalnetia.fulive.nativeReporter.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import dalnetia.fulive.nativeReporter.ReporterManager;

class BillboardRefreshListener
        implements PullToRefreshBase.OnRefreshListener2
{
    final BillboardFragment fragment;

    BillboardRefreshListener(BillboardFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        ReporterManager.getInstance()
                .requestBillboard(0,10,fragment.callback);
    }

    /**
     * 上拉加载更多
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset is the loaded count, so with 20 items loaded the request starts at 20 and
        // asks for 10.
        ReporterManager
                .getInstance().
                requestBillboard(fragment.items.size(),
                        10, fragment.callback);
    }
}
