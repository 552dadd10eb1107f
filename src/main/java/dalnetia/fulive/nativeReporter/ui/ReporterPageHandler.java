/*
 * Applies list loads, count changes and publish events to ReporterMainFragment on the handler's
 * looper, working on the fragment's own articles, articleBean and listView.
 * ReporterPageLoadCallback posts 601 and 613 after setting ReporterMainFragment.pageCount; 622 and
 * 623 reload from firstArticleId; 618 removes an article. It reuses mergeArticles and
 * scrollListToTop from ReporterFeedFragment.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;

import java.util.ArrayList;

/**
 * 消息handler
 */
class ReporterPageHandler extends Handler {

    final ReporterMainFragment fragment;

    ReporterPageHandler(ReporterMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // When fragment.getActivity() is null, every message is dropped. The cases below can therefore
        // assume it is non-null.
        if (fragment.getActivity() == null)
            return;
        switch (msg.what) {
            case 138: // 网络不可用
                Toast.makeText(fragment.getActivity(), R.string.alt_network_unavailable,
                        Toast.LENGTH_SHORT).show();
                fragment.listView.onRefreshComplete();
                break;
            case 601: // 显示请求到的报料
                // A null obj comes from a failed request and only closes the indicator.
                if (msg.obj == null) {
                    fragment.listView.onRefreshComplete();
                } else {
                    // articleBean is updated first because the merge branch reads its items.
                    fragment.articleBean.copyFrom((ReportListState) msg.obj, ((ReportListState) msg.obj).finished);
                    // pageCount is 1 when the response had hasMore, so the list is cleared and
                    // refilled from the message's items. When it is 0, items are merged by server
                    // id, updating matches and appending the rest.
                    if (ReporterMainFragment.pageCount > 0) {
                        if (fragment.articles != null)
                            fragment.articles.clear();
                        ArrayList items = ((ReportListState) msg.obj).items;
                        if (items != null)
                            fragment.articles.addAll(items);
                    } else {
                        ReporterFeedFragment.mergeArticles(fragment.articles, fragment.articleBean.items);
                    }
                    //刷新列表
                    if (!fragment.articleBean.finished)
                        fragment.listView.onRefreshComplete();
                    // The adapter refresh and updateBounds both run after articles has its new
                    // contents.
                    fragment.refreshAdapter();
                    fragment.updateBounds();
                }
                break;
            case 613: // 暂无数据
                fragment.listView.onRefreshComplete();
                break;
            case 615: // 修改点赞数量
                int praiseNum = msg.getData().getInt("praiseNum");
                String articleId = msg.getData().getString("articleId");
                // The first item with a matching server id gets the new praise count; no match
                // means no redraw.
                for (int i = 0; i < fragment.articles.size(); i++) {
                    if (articleId.equals(((ReportItem) fragment.articles.get(i)).getServerId())) {
                        ((ReportItem) fragment.articles.get(i)).setPraiseCount(praiseNum);
                        if (fragment.adapter != null)
                            fragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 616: // 修改评论数量
                int commentNum = msg.getData().getInt("commentNum");
                articleId = msg.getData().getString("articleId");
                // Same search as 615, but it sets the comment count.
                for (int i = 0; i < fragment.articles.size(); i++) {
                    if (articleId.equals(((ReportItem) fragment.articles.get(i)).getServerId())) {
                        ((ReportItem) fragment.articles.get(i)).setCommentCount(commentNum);
                        if (fragment.adapter != null)
                            fragment.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 622: //刷新
                // Reloads from firstArticleId with isNew true, the same request a pull-down makes.
                fragment.loadArticles(ReporterMainFragment.firstArticleId, true);
                break;
            case 612: // 滚动到列表顶部
                ReporterFeedFragment.scrollListToTop((ListView) fragment.listView.getRefreshableView());
                break;
            case 618:
                if (msg.obj != null) {
                    ReportListState requestData = (ReportListState) msg.obj;
                    // Removes only when the state's loading flag is set, and passes its
                    // errorMessage field to removeArticle.
                    if (requestData.loading) {
                        fragment.removeArticle(requestData.errorMessage);
                    }
                }
                break;
            // 发稿
            case 623:
                // Shows the success toast, then reloads from firstArticleId if connected,
                // otherwise posts 138 to this handler for the network toast. Being the last case,
                // it needs no break.
                Toast.makeText(fragment.getActivity(), "发布成功！", Toast.LENGTH_SHORT).show();
                if (ConnectionChangeReceiver.isConnected()) {
                    fragment.loadArticles(ReporterMainFragment.firstArticleId, true);
                    if (fragment.adapter != null)
                        fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.handler.sendEmptyMessage(138);
                }
        }
    }
}
