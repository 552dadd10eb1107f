/*
 * Lists a reporter's articles in a pull-to-refresh list and opens one on tap. loadArticles asks
 * ReporterManager for a page of 10 from a given starting point, with results delivered to
 * ReporterPageLoadCallback. The helper classes share this instance's articles, adapter,
 * articleBean and handler fields. The first and last create times of the list are kept in static
 * fields shared by every instance, and onViewCreated starts its first load from the static first
 * one. A delete on the detail page reaches removeArticle, which drops the article and reloads from
 * the top.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.bean.FavoriteBean;
import dalnetia.fulive.nativeReporter.AudioPlayer;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.adapter.ReporterMainAdapter;
import dalnetia.fulive.nativeReporter.model.ReportContent;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

import java.io.IOException;
import java.util.ArrayList;

public class ReporterMainFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The most recently created instance. getHandler dereferences it, so it needs a fragment to
	 * have been created first.
	 */
	public static ReporterMainFragment instance;

	private ReporterType reportType;
	private String userId;
	private String userName;
	private ReporterManager reporterManager;
	private ResultCallback reporterCallback;
	/**
	 * Paging state handed to the adapter; removeArticle decrements its offset.
	 */
	ReportListState articleBean = new ReportListState();
	public static int pageCount = 0;

	/**
	 * Static, so values survive from one instance to the next. updateBounds stores the create
	 * times of the first and last articles here, not server ids.
	 */
	public static String firstArticleId = null;
	public static String lastArticleId = null;
	public static int pageSize = 10;

	PullToRefreshListView listView;
	private LinearLayout controlLayout;
	private TextView txtReportView;
	private TextView picReportView;
	private TextView videoReportView;
	private TextView audioReportView;
	private RelativeLayout stateLayout;
	private TextView stateView;
	private TextView againView;
	private TextView deleteView;

	/**
	 * Articles in display order, shifted by the two header rows in the ListView.
	 */
	ArrayList articles = new ArrayList();
	ReporterMainAdapter adapter;

	Handler handler = new ReporterPageHandler(this);

	final void updateBounds() {
		// An empty list keeps the previous bounds rather than clearing them.
		if (articles.isEmpty()) {
			return;
		}
		firstArticleId = ((ReportItem) articles.get(0)).getCreateTime();
		lastArticleId = ((ReportItem) articles.get(articles.size() - 1)).getCreateTime();
	}

	final void refreshAdapter() {
		// The adapter is created once and reused. It is attached only if the list has none, so
		// later calls just notify it.
		if (adapter == null) {
			adapter = new ReporterMainAdapter(articles, this, reportType, articleBean);
		}
		if (((ListView) listView.getRefreshableView()).getAdapter() == null) {
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	final void hideStateLayout() {
		stateLayout.setVisibility(View.GONE);
	}

	/**
	 * Both this and hideStateLayout need stateLayout, which bindViews binds.
	 */
	final boolean isStateLayoutShown() {
		return stateLayout.getVisibility() == View.VISIBLE;
	}

	private void bindViews(View view) {
		controlLayout = (LinearLayout) view.findViewById(R.id.reporter_report_control_linear);
		listView = (PullToRefreshListView) view.findViewById(R.id.reporter_list);
		txtReportView = (TextView) view.findViewById(R.id.reporter_txt_report_tv);
		picReportView = (TextView) view.findViewById(R.id.reporter_pic_report_tv);
		videoReportView = (TextView) view.findViewById(R.id.reporter_video_report_tv);
		audioReportView = (TextView) view.findViewById(R.id.reporter_audio_report_tv);
		stateLayout = (RelativeLayout) view.findViewById(R.id.release_state_linear);
		stateView = (TextView) view.findViewById(R.id.release_state_tv);
		againView = (TextView) view.findViewById(R.id.release_again_tv);
		deleteView = (TextView) view.findViewById(R.id.release_delete_tv);

		// With arguments, the type comes from them, and the publish bar is hidden for anyone but
		// the owner. Without arguments, the page is treated as the user's own, using the temporary
		// login id.
		if (getArguments() != null) {
			reportType = (ReporterType) getArguments().getSerializable("reportInfoType");
			userId = getArguments().getString("userId");
			userName = getArguments().getString("userName");

			if (reportType != ReporterType.OWNREPORTER) {
				controlLayout.setVisibility(View.GONE);
			}

		} else {
			userId = UserPrefs.getPref(BrowserApp.mAppContext, "TempUserLoginInfo", "tempHubUserId");
			reportType = ReporterType.OWNREPORTER;
			controlLayout.setVisibility(View.VISIBLE);
		}

		txtReportView.setOnClickListener(new TextPublishClickListener(this));
		picReportView.setOnClickListener(new AlbumClickListener(this));
		videoReportView.setOnClickListener(new VideoRecordClickListener(this));
		audioReportView.setOnClickListener(new AudioRecordClickListener(this));

		((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
		((ListView) listView.getRefreshableView()).setOnScrollListener(new ReporterPageScrollListener(this));
		listView.setOnRefreshListener(new ReporterPageRefreshListener(this));
	}

	/**
	 * Each call registers a fresh callback in place of the earlier one. removeArticle passes a
	 * null fromId with refresh true to reload from the top.
	 */
	void loadArticles(String fromId, boolean refresh) {
		reporterManager = ReporterManager.getInstance();
		reporterManager.removeCallback(reporterCallback);
		reporterCallback = new ReporterPageLoadCallback(this);
		reporterManager.loadNewsList(userId, fromId, pageSize, refresh, reporterCallback);
	}

	private void cancelPlayingIfMatch(String audioUrl) {
		AudioPlayer player = AudioPlayer.getInstance();
		// Pauses only when the player is on this exact URL; other audio keeps playing.
		if (player.isPlaying() && player.getUrl().equals(audioUrl)) {
			player.pause();
		}
	}

	public static Handler getHandler() {
		return instance.handler;
	}

	public void addToFavorites() {
		// The favorite id is the MD5 of the reporter link, so adding the same reporter twice
		// produces the same id. A false result from addApp shows the already-added message.
		String url = ReporterFeedFragment.buildOtherReporterLink(userId, userName);
		FavoriteBean bean = new FavoriteBean();
		bean.setId(Md5Utils.md5(url));
		bean.setTitle(userName + getString(R.string.reporter_native_de));
		bean.setUrl(url);
		bean.setDefaultIcon("/Fulive/preInstall/Icons/add_ic_report_small.png");
		
		boolean flag = false;
		try {
			// If addApp throws, flag stays false and the already-added message is shown. If only
			// saveApp throws, flag keeps addApp's result.
			flag = FavoritesManager.getInstance(AppConstants.appContext).addApp(bean);
			FavoritesManager.getInstance(AppConstants.appContext).saveApp();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (flag) {
			BrowserApp.mAppContext.showErrorMessage(R.string.add_collection_app_success);
		} else {
			BrowserApp.mAppContext.showErrorMessage(R.string.add_collection_app_repeat);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.reporter, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		setUserVisibleHint(true);
		// Starts from the static firstArticleId, which is null on first use and may hold a value
		// left by an earlier instance.
		loadArticles(firstArticleId, true);
	}

	public void removeArticle(String articleId) {
		// Removes only the first article with this server id. With no match, it returns without
		// reloading.
		for (int i = 0;; i++) {
			if (i >= articles.size()) {
				return;
			}

			if (!((ReportItem) articles.get(i)).getServerId().equals(articleId)) {
				continue;
			}

			ReportContent content = ((ReportItem) articles.get(i)).getContent();
			// If that article's audio is the one playing, it is paused before removal.
			if (content != null) {
				cancelPlayingIfMatch(content.getAudioUrl());
			}

			articles.remove(i);
			// offset is never taken below zero.
			if (articleBean.offset > 0) {
				articleBean.offset--;
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// Every successful removal triggers a reload from the top.
			loadArticles(null, true);
			return;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Any visible status bar is hidden whenever visibility changes.
		if (isStateLayoutShown()) {
			hideStateLayout();
		}
		if (isVisibleToUser) {
			ReporterFeedFragment.sendReportInfoType(reportType);
		} else {
			ReporterFeedFragment.sendReportInfoType(ReporterType.NONEREPORTER);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		AudioPlayer player = AudioPlayer.getInstance();
		if (player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表前两项为头部
		if (position < 2) return;
		// Row 2 maps to articles[0]. Offline, the tap goes ahead only if the manager reports the
		// article as cached.
		String articleId = ((ReportItem) articles.get(position - 2)).getServerId();
		if ((!ConnectionChangeReceiver.isConnected()) && (!ReporterManager.getInstance().isNewsCached(articleId))) {
			AppUtil.showToast(getActivity(), getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("articleId", articleId);
		// The owner's list opens OWNREPORTERDETAILS; any other list type opens
		// OTHERREPORTERDETAILS.
		if (reportType == ReporterType.OWNREPORTER) {
			bundle.putSerializable("reportInfoType", ReporterType.OWNREPORTERDETAILS);
		} else {
			bundle.putSerializable("reportInfoType", ReporterType.OTHERREPORTERDETAILS);
		}

		Message message = new Message();
		message.what = 608;
		message.setData(bundle);
		// The arguments go to the app's main handler as message 608 instead of being applied in
		// this fragment.
		BrowserApp.mAppContext.GetHandler().sendMessage(message);
	}
}
