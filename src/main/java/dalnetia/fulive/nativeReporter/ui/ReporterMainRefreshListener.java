/*
 * Starts feed loads from pull gestures. Pull-down loads from the first item's cursor with isNew
 * true, and pull-up loads from the last item's cursor with false. When offline, each posts 138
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
class ReporterMainRefreshListener implements
        OnRefreshListener2<ListView> {
    final ReporterFeedFragment mainFragment;

    ReporterMainRefreshListener(ReporterFeedFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { // 下拉刷新
        // Checked here as well as in loadArticles, so an offline pull never calls loadArticles.
        if (ConnectionChangeReceiver.isConnected()) {
            mainFragment.loadArticles(ReporterFeedFragment.firstArticleId, true);
        } else {
            mainFragment.uiHandler.sendEmptyMessage(138);
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {    // 上拉刷新
        if (ConnectionChangeReceiver.isConnected()) {
            mainFragment.loadArticles(ReporterFeedFragment.lastArticleId, false);
        } else {
            mainFragment.uiHandler.sendEmptyMessage(138);
        }
    }
}
