/*
 * Applies feed results and count changes to ReporterFeedFragment on the handler's looper.
 * ReporterMainLoadCallback posts 600 and 613, and the fragment and its refresh listener post 138.
 * 615 and 616 carry an article id and a new count, and 612 scrolls to the top. It edits the static
 * articleList in place and then notifies the fragment's adapter.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;

import java.util.ArrayList;

/**
 * 消息handler
 */
class ReporterMainHandler extends Handler {

    final ReporterFeedFragment mainFragment;

    ReporterMainHandler(ReporterFeedFragment fragment) {
        super();
        this.mainFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // When mainFragment.getActivity() is null, every message is dropped.
        if (mainFragment.getActivity() == null)
            return;
        switch (msg.what) {
            case 138: // 网络不可用
                Toast.makeText(mainFragment.getActivity(), R.string.alt_network_unavailable,
                        Toast.LENGTH_SHORT).show();
                mainFragment.pullListView.onRefreshComplete();
                break;
            case 600: // 显示请求到的报料
                // A null obj is the failed-request case from the callback, so only the indicator
                // is closed.
                if (msg.obj == null) {
                    mainFragment.pullListView.onRefreshComplete();
                } else {
                    // responseData is updated first because both branches below read its items.
                    mainFragment.responseData.copyFrom((ReportListState) msg.obj, ((ReportListState) msg.obj).finished);
                    // The callback set replaceOnLoad before posting. If hasMore was true it is 1,
                    // so articleList is cleared and refilled with only this response. If hasMore
                    // was false it is 0, so the response is merged by server id.
                    if (ReporterFeedFragment.replaceOnLoad > 0) {
                        if (ReporterFeedFragment.articleList != null)
                            ReporterFeedFragment.articleList.clear();
                        ArrayList items = mainFragment.responseData.items;
                        if (items != null)
                            ReporterFeedFragment.articleList.addAll(mainFragment.responseData.items);
                    } else {
                        ReporterFeedFragment.mergeArticles(ReporterFeedFragment.articleList, mainFragment.responseData.items);
                    }
                    //刷新列表
                    if (!mainFragment.responseData.finished)
                        mainFragment.pullListView.onRefreshComplete();
                    // The adapter is notified after the list has changed, and then the cursors are
                    // recomputed from the new first and last items.
                    mainFragment.refreshAdapter();
                    mainFragment.updateArticleIds();
                }
                break;
            case 613: // 暂无数据
                mainFragment.pullListView.onRefreshComplete();
                break;
            case 615: // 修改点赞数量
                int praiseNum = msg.getData().getInt("praiseNum");
                String articleId = msg.getData().getString("articleId");
                // Only the first item whose server id equals articleId is changed; if none
                // matches, nothing is redrawn. articleId comes from the bundle and is the receiver
                // of equals.
                for (int i = 0; i < ReporterFeedFragment.articleList.size(); i++) {
                    if (articleId.equals(((ReportItem) ReporterFeedFragment.articleList.get(i)).getServerId())) {
                        ((ReportItem) ReporterFeedFragment.articleList.get(i)).setPraiseCount(praiseNum);
                        if (mainFragment.adapter != null)
                            mainFragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 616: // 修改评论数量
                int commentNum = msg.getData().getInt("commentNum");
                articleId = msg.getData().getString("articleId");
                // Same search as 615, but it sets the comment count.
                for (int i = 0; i < ReporterFeedFragment.articleList.size(); i++) {
                    if (articleId.equals(((ReportItem) ReporterFeedFragment.articleList.get(i)).getServerId())) {
                        ((ReportItem) ReporterFeedFragment.articleList.get(i)).setCommentCount(commentNum);
                        if (mainFragment.adapter != null)
                            mainFragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 612: // 滚动到列表顶部

                // Scrolls the ListView inside the pull-to-refresh view to position 0.
                ReporterFeedFragment.scrollListToTop((ListView) mainFragment.pullListView.getRefreshableView());
                break;
        }

    }
}
