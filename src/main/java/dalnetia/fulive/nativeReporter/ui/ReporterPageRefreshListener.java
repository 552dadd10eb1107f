/*
 * Starts ReporterMainFragment loads from pull gestures. Pull-down loads from firstArticleId with
 * isNew true, and pull-up loads from lastArticleId with false. When offline, each posts 138
 * instead, which shows the network toast and closes the indicator.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;

/**
 * PullToRefreshListView 刷新回调监听器
 */
class ReporterPageRefreshListener implements
        OnRefreshListener2<ListView> {
    final ReporterMainFragment fragment;

    ReporterPageRefreshListener(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { // 下拉刷新
        // The state layout is hidden before the connectivity check, so it goes away even when the
        // pull fails offline.
        if (fragment.isStateLayoutShown()) {
            fragment.hideStateLayout();
        }
        if (ConnectionChangeReceiver.isConnected()) {
            fragment.loadArticles(ReporterMainFragment.firstArticleId, true);
        } else {
            fragment.handler.sendEmptyMessage(138);
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {    // 上拉刷新
        // Pull-up leaves the state layout as it is.
        if (ConnectionChangeReceiver.isConnected()) {
            fragment.loadArticles(ReporterMainFragment.lastArticleId, false);
        } else {
            fragment.handler.sendEmptyMessage(138);
        }
    }
}
