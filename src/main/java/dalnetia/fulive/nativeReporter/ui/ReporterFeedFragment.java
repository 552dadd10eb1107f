/*
 * Shows the home feed of reports in a pull-to-refresh list and routes item clicks and report links
 * to other screens through Android messages. A load runs loadArticles, then
 * ReporterManager.requestNewsList, then ReporterMainLoadCallback, which posts to uiHandler.
 * ReporterMainHandler then replaces or merges the static articleList, notifies the adapter and
 * calls updateArticleIds so the next pull uses fresh cursors. articleList, the two cursors,
 * replaceOnLoad and showBackToTopHint are static, so they outlive one fragment instance and are
 * read by the handler, the callback and ReporterPageScrollListener. The static link, merge and
 * scroll helpers are also used by the page-side classes.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.nativeReporter.AudioPlayer;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.adapter.ReporterMainAdapter;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * 首页报料列表
 */
public class ReporterFeedFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Set in onCreate() to the most recently created fragment. getHandler reads uiHandler through this
     * field, not through this.
     */
    public static ReporterFeedFragment instance;
    /**
     * Cleared by ReporterPageScrollListener right after it shows the back-to-top toast, so no
     * further toast appears from there while the field stays false.
     */
    public static boolean showBackToTopHint = true;
    /**
     * Creation times of the first and last list items, used as paging cursors: pull-down loads
     * from firstArticleId with isNew true, and pull-up loads from lastArticleId with false. Both
     * stay null until updateArticleIds sees a non-empty list.
     */
    public static String firstArticleId = null, lastArticleId = null;

    /**
     * Set by ReporterMainLoadCallback before it posts 600: 1 when the response has hasMore, else
     * 0. ReporterMainHandler clears and refills articleList when it is above 0 and merges into
     * articleList when it is 0.
     */
    public static int replaceOnLoad = 0;// 是否替换原有列表项

    /**
     * Raw list of ReportItem, static so it is shared with ReporterMainHandler and kept across
     * fragment instances. The adapter is built on this same list object, so handler edits show
     * after notifyDataSetChanged.
     */
    static ArrayList articleList = new ArrayList();
    PullToRefreshListView pullListView;
    ReporterMainAdapter adapter;

    /**
     * Filled by copyFrom in ReporterMainHandler on each successful response. Its items and
     * finished flag decide what is merged and whether the refresh indicator is closed.
     */
    ReportListState responseData = new ReportListState();//请求返回的数据
    /**
     * One per fragment instance; the static getHandler reaches it through instance.
     */
    Handler uiHandler = new ReporterMainHandler(this);

    private Button reportButton;

    private ReporterManager dataManager;
    /**
     * Kept so the next loadArticles call can hand this callback to removeCallback before a new one
     * replaces it.
     */
    private ResultCallback loadListener;

    private ReporterType reportInfoType;

    /**
     * 记录列表首尾报料的创建时间
     */
    final void updateArticleIds() {
        // An empty list leaves the previous cursors unchanged. For example, items with create
        // times a, b, c in list order give firstArticleId a and lastArticleId c.
        if (!articleList.isEmpty()) {
            firstArticleId = ((ReportItem) articleList.get(0)).getCreateTime();
            lastArticleId = ((ReportItem) articleList.get(articleList.size() - 1)).getCreateTime();
        }

    }

    /**
     * 刷新适配器
     */
    final void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Builds a link that handleReporterLink can parse. For id 42 the result is
     * fulive:ARTICLEDETAIL:{"articleId":"42"}.
     */
    public static String buildArticleDetailLink(String articleId) {
        final String TYPESTR = "ARTICLEDETAIL";
        JSONObject json = new JSONObject();
        json.put("articleId", articleId);
        StringBuilder sb = new StringBuilder();
        return sb.append("fulive:").append(TYPESTR).append(":").append(json.toString()).toString();
    }

    /**
     * Same link format with type OTHERREPORTER and a JSON object holding userId and userName;
     * handleReporterLink reads both keys back.
     */
    public static String buildOtherReporterLink(String userId, String userName) {
        final String TYPESTR = "OTHERREPORTER";
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("userName", userName);
        StringBuilder sb = new StringBuilder();
        return sb.append("fulive:").append(TYPESTR).append(":").append(json.toString()).toString();
    }

    /**
     * Wires the list, report button, scroll listener and adapter. reportInfoType must already be
     * set because the adapter receives it here.
     */
    private void initViews(View view) {

        pullListView = (PullToRefreshListView) view
                .findViewById(R.id.reporter_main_list);
        pullListView.setOnRefreshListener(new ReporterMainRefreshListener(this));

        // reportbutton
        reportButton = (Button) view.findViewById(R.id.reporter_report_btn);
        reportButton.setOnClickListener(new OwnReportClickListener(this));

        ((ListView) pullListView.getRefreshableView()).setOnScrollListener(new ListScrollListener(this));

        adapter = new ReporterMainAdapter(articleList, this, reportInfoType, responseData);
        pullListView.setAdapter(adapter);

        // Row taps go to onItemClick below.
        pullListView.setOnItemClickListener(this);

    }


    /**
     * 将列表滚到顶部
     */
    public static void scrollListToTop(ListView listView) {
        if (listView != null)
            listView.setSelection(0);
    }

    /**
     * Posts what 609 to the application handler, with the type under key reportInfoType.
     * setUserVisibleHint sends NONEREPORTER when it is called with false.
     */
    public static void sendReportInfoType(ReporterType reportInfoType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportInfoType", reportInfoType);
        Message msg = new Message();
        msg.what = 609;
        msg.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);
    }

    /**
     * Posts msgType to the application handler with articleId, userId and reportInfoType in the
     * bundle; onItemClick passes 608.
     */
    public static void sendArticleMessage(String articleId, String authorId, ReporterType reportInfoType, int msgType) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putSerializable("reportInfoType", reportInfoType);
        bundle.putString("userId", authorId);
        msg.what = msgType;
        msg.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(msg);

    }


    /**
     * 刷新加载新闻列表
     */
    void loadArticles(String articleId, boolean isNew) {
        // Does nothing before initViews has set pullListView. The request is issued even when
        // offline; in that case 138 shows the network toast and closes the indicator instead of
        // starting it.
        if (pullListView != null) {
            dataManager = ReporterManager.getInstance();
            // The earlier listener goes to removeCallback before it is replaced; on the first call
            // loadListener is still null.
            dataManager.removeCallback(loadListener);
            loadListener = new ReporterMainLoadCallback(this);
            // Asks for 10 items from articleId; isNew is true on the pull-down path and false on
            // the pull-up path.
            dataManager.requestNewsList(articleId, 10, isNew, loadListener);
            if (ConnectionChangeReceiver.isConnected()) {
                pullListView.setRefreshing();
            } else {
                uiHandler.sendEmptyMessage(138);
            }
        }
    }

    /**
     * 合并报料列表
     */
    public static void mergeArticles(ArrayList orig, ArrayList add) {
        // A null or empty add leaves orig untouched.
        if (add == null || add.isEmpty())
            return;
        boolean distinct;
        // For each added item, the first orig item with the same server id is updated in place
        // with copyFrom; otherwise the item is appended. For example, orig [A, B] and add [B2, C],
        // where B2 shares B's id, give [A, B updated from B2, C]. Appended items join orig, so a
        // later duplicate inside add updates the earlier one and is not added twice.
        for (int i = 0; i < add.size(); i++) {
            distinct = true;
            for (int id = 0; id < orig.size(); id++) {
                if (((ReportItem) orig.get(id)).getServerId().equals(((ReportItem) add.get(i)).getServerId())) {
                    ((ReportItem) orig.get(id)).copyFrom((ReportItem) add.get(i));
                    distinct = false;
                    break;
                }
            }
            if (distinct) {
                orig.add(add.get(i));
            }
        }
    }


    /**
     * 转到相应的报料详情
     */
    public static boolean handleReporterLink(String url, Handler reporterHandler) {
        // Returns false for null input, for a link with neither type after position 0, for JSON
        // that fails to parse, or when offline with no cache. Returns true once a message is
        // posted.
        if (url == null || reporterHandler == null)
            return false;
        boolean isNetAvailable = ConnectionChangeReceiver.isConnected();

        Message msg;
        Bundle data;

        String subStr;
        int index;
        String type = "OTHERREPORTER";
        // index must be above 0, so the type cannot start the string. For
        // fulive:OTHERREPORTER:{...}, index is 7 and the JSON starts at 7 + 13 + 1 = 21, past the
        // colon. OTHERREPORTER is checked before ARTICLEDETAIL.
        if ((index = url.indexOf(type)) > 0) {
            String name = "";
            String id = "";
            subStr = url.substring(index + type.length()
                    + 1);
            JSONObject json;
            try {
                json = JSONObject.fromObject(subStr);
            } catch (JSONException e) {
                return false;
            }
            // A missing key leaves id or name as an empty string.
            if (json.has("userId"))
                id = json.getString("userId");
            if (json.has("userName"))
                name = json.getString("userName");


            // Offline, the link goes on only when ReporterManager has cached news for this user
            // id.
            if (!isNetAvailable) {
                if (!ReporterManager.getInstance().hasCachedNews(id)) // 当前无网络且没有缓存
                {
                    BrowserApp.mAppContext.showErrorMessage(R.string.alt_network_unavailable);
                    return false;
                }
            }
            data = new Bundle();
            data.putString("userId", id);
            data.putString("userName", name);
            data.putSerializable("reportInfoType", ReporterType.OTHERREPORTER);

            msg = new Message();
            msg.what = 605;
            msg.setData(data);
            // Posted as 605 to the handler passed in.
            reporterHandler.sendMessage(msg);

            return true;
        }

        // 文章
        type = "ARTICLEDETAIL";

        if ((index = url.indexOf(type)) > 0) {
            subStr = url.substring(index + type.length() + 1);
            String articleId = "";
            JSONObject json;
            try {
                json = JSONObject.fromObject(subStr);
            } catch (JSONException e) {
                return false;
            }
            if (json.has("articleId"))
                articleId = json.getString("articleId");

            // Offline, the article opens only if it is cached; otherwise the error is shown and
            // false is returned.
            if (!isNetAvailable) {
                if (!ReporterManager.getInstance().isNewsCached(articleId)) // 当前无网络且没有文章的缓存
                {
                    BrowserApp.mAppContext.showErrorMessage(R.string.alt_network_unavailable);
                    return false;
                }
            }
            data = new Bundle();
            data.putString("articleId", articleId);
            data.putSerializable("reportInfoType", ReporterType.OTHERREPORTERDETAILS);

            msg = new Message();
            msg.what = 608;
            msg.setData(data);
            // Article links go to the application handler, not to reporterHandler.
            BrowserApp.mAppContext.GetHandler().sendMessage(msg);

            return true;
        }
        return false;
    }

    /**
     * 显示回到顶部的Toast
     */
    public static void showBackToTopToast(Activity context) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.reporter_toast_back_to_top, null);
        Toast toast = new Toast(context);
        // Places the toast at the top centre, moved down by the title bar height.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, BrowserApp.mAppContext.getTitleBarHight());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Valid only after onCreate has set instance; returns the handler of the most recently created
     * fragment.
     */
    public static Handler getHandler() {
        return instance.uiHandler;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reporter_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before setUserVisibleHint(true) and initViews, since both read it.
        reportInfoType = ReporterType.REPORTERMAIN;
        // Posts 609 with REPORTERMAIN through sendReportInfoType.
        setUserVisibleHint(true);
        initViews(view);
        // The first load uses firstArticleId, which is null unless an earlier instance filled it.
        loadArticles(firstArticleId, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            sendReportInfoType(reportInfoType);
        } else {
            sendReportInfoType(ReporterType.NONEREPORTER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer player = AudioPlayer.getInstance();
        // Any playing audio is paused when onPause() runs.
        if (player.isPlaying())
            player.pause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position is one past the articleList index, so position 1 maps to the first
        // article.
        ReportItem reporterBean = (ReportItem) articleList.get(position - 1);
        String articleId = reporterBean.getServerId();
        boolean isNetAvailable = ConnectionChangeReceiver.isConnected();
        // Offline, only cached articles open; otherwise a toast is shown and nothing is sent.
        if (!isNetAvailable) {
            if (!ReporterManager.getInstance().isNewsCached(articleId)) // 当前无网络且没有文章的缓存
            {
                AppUtil.showToast((Context) getActivity(), getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT);
                return;
            }
        }
        ReporterType reportInfoType = ReporterType.REPORTERMAINDETAILS;
        // An item without an author sends an empty userId.
        String authorId = reporterBean.getAuthor() != null ? reporterBean.getAuthor().getUserId() : "";
        // 608 goes to the application handler, as for ARTICLEDETAIL links, but with type
        // REPORTERMAINDETAILS.
        sendArticleMessage(articleId, authorId, reportInfoType, 608);

    }

}
