/*
 * Shows one reporter article with its comments and a comment box. onCreateView requests the
 * article, and its callback posts message 600. The handler then fills articleBean, shows the
 * comment bar, builds the adapter and merges the article's embedded comments. Later pages come
 * through loadComments, whose callback posts 614 to merge them into comments. The listener and
 * handler classes read and write this instance's package-private fields (comments, replyTarget,
 * isNewComment, replyToName, commentEdit). Views are bound in onViewCreated, after the article
 * request has already started.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.http.HttpConstants;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.nativeReporter.AudioPlayer;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.adapter.ReporterDetailAdapter;
import dalnetia.fulive.nativeReporter.items.CommentPoster;
import dalnetia.fulive.nativeReporter.model.ReportComment;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportUser;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;

/**
 * 记者详情列表
 */
public class ReporterDetailFragment extends Fragment {

	/**
	 * Set in onCreate, so the most recently created fragment wins. getHandler dereferences it and
	 * must only be called after some detail fragment exists.
	 */
	public static ReporterDetailFragment instance;
	EditText commentEdit;
	Button submitButton;
	private View myCommentLayout;

	/**
	 * Comments requested per page, both by pull-up and by resetCommentInput.
	 */
	public static int pageSize = 20;

	private String articleId;
	private ReporterType reportType;

	private View rootView;
	ListView listView;
	PullToRefreshListView commentListView;
	private ReporterDetailAdapter commentAdapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private ReporterManager reporterManager;
	private ResultCallback articleCallback;
	private ResultCallback commentsCallback;
	/**
	 * Used as both a threshold and a cap. resetCommentInput fetches more when fewer are loaded,
	 * and applyComments trims the list to this size.
	 */
	public static int minVisibleComments = 5;

	/**
	 * Loaded comments in display order. Its size is also the server offset for the next page.
	 */
	ArrayList comments = new ArrayList();
	ReportItem articleBean = new ReportItem();
	ArrayList replies;
	/**
	 * Comment being replied to. It is kept even after switching back to a new comment, and
	 * isNewComment says whether it applies.
	 */
	ReportComment replyTarget;
	boolean isNewComment = true;
	boolean commentsLoaded = false;
	boolean hasRefreshed = false;
	/**
	 * Author user id of the current reply target, or empty for a new comment. Comparing against it
	 * decides whether switching targets clears the draft.
	 */
	String replyToName = "";

	Handler handler = new ReporterDetailHandler(this);

	public static ReportUser currentUserInfo() {
		ReportUser author = new ReportUser();
		author.setNickName(UserPrefs.getPref(BrowserApp.mAppContext, AppConstants.userPrefsName, "nickName"));
		// The stored portrait value is appended to the server base URL plus "files", so it is
		// expected to be a path.
		author.setPortrait(HttpConstants.URL_MINISOCIAL + "files" + UserPrefs.getPref(BrowserApp.mAppContext, AppConstants.userPrefsName, "portraitUrl"));
		author.setUserId(UserPrefs.getPref(BrowserApp.mAppContext, AppConstants.userPrefsName, "hubUserId"));
		return author;
	}

	/**
	 * Runs after a successful post (message 616) and restores new-comment mode. If fewer than 5
	 * comments are loaded, it fetches 20 more from offset comments.size(); with 3 loaded, the
	 * request starts at offset 3.
	 */
	final void resetCommentInput() {
		commentEdit.setText("");
		commentEdit.setHint("评论");
		isNewComment = true;
		if (comments.size() < minVisibleComments) {
			loadComments(pageSize);
		}
		notifyCommentCount();
	}

	final void notifyCommentCount() {
		// The count only grows. A server count of 3 with 7 loaded becomes 7, but a server count of
		// 10 with 7 loaded stays 10.
		if (articleBean.getCommentCount() < comments.size()) {
			articleBean.setCommentCount(comments.size());
		}
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("commentNum", articleBean.getCommentCount());
		bundle.putString("articleId", articleBean.getServerId());
		// Announced app-wide through BrowserApp under 616, separate from this fragment's own
		// handler, so another fragment can update its count.
		sendToFragment(bundle, 616);
	}

	/**
	 * Reads from rootView, so this must run from onViewCreated.
	 */
	private void initViews() {
		commentEdit = (EditText) rootView.findViewById(R.id.reporter_comment_edit_et);
		submitButton = (Button) rootView.findViewById(R.id.reporter_comment_submit_btn);
		myCommentLayout = rootView.findViewById(R.id.reporter_comment_mycomment_linear);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		submitButton.setOnClickListener(new CommentSubmitClickListener(this));

		commentListView = (PullToRefreshListView) rootView.findViewById(R.id.reporter_comment_list);
		commentListView.setOnRefreshListener(new CommentRefreshListener(this));
		listView = commentListView.getRefreshableView();

		itemClickListener = new CommentItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new CommentScrollListener(this));
	}

	private void bindArticleCallback() {
		// Replaces the callback from any earlier request; onCreateView calls this each time the
		// view is recreated.
		reporterManager.removeCallback(articleCallback);
		articleCallback = new ArticleCommentCallback(this);
		reporterManager.requestNewsById(articleId, articleCallback);
	}

	// 读取传入的参数(文章id与类型)
	private void readArguments() {
		// Without arguments, articleId and reportType stay null and the request goes out with a
		// null id.
		if (getArguments() != null) {
			articleId = getArguments().getString("articleId");
			reportType = (ReporterType) getArguments().getSerializable("reportInfoType");
		}
		reporterManager = ReporterManager.getInstance();
	}

	void setCommentLayoutVisible(int visibility, boolean enabled) {
		// The null checks let this run before initViews binds the views, since the article request
		// is started in onCreateView.
		if (myCommentLayout != null) {
			myCommentLayout.setVisibility(visibility);
		}
		if (listView != null) {
			listView.setEnabled(enabled);
		}
	}

	private void sendToFragment(Bundle bundle, int what) {
		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);
		BrowserApp.mAppContext.sendMsgToFragment(msg);
	}

	void postComment(ReportComment comment) {
		String str = commentEdit.getText().toString();
		// isNewComment is passed to send together with replyTarget. The draft is cleared only when
		// send returns true, so a rejected post keeps its text.
		boolean flag = new CommentPoster(articleBean, comment, str, getActivity().getApplicationContext(), getActivity(), handler).send(isNewComment);
		if (flag) {
			commentEdit.setText("");
		}
	}

	// 合并评论: 已有的更新内容, 新的追加到末尾; maxSize >= 0 时截掉多余的尾部
	void mergeComments(ArrayList target, ArrayList source, int maxSize) {
		// Matching is by server id, with a linear scan of target for each source item. For
		// example, target [A, B] with source [B', C] and maxSize -1 gives [A, B updated from B',
		// C]; with maxSize 2 it gives [A, B]. A duplicate id inside source is appended once and
		// then updated by its later copy.
		if ((source == null) || (source.isEmpty()) || (target == null)) {
			return;
		}
		int i = 0;
		while (i < source.size()) {
			boolean flag = true;
			int j = 0;
			while (j < target.size()) {
				if (((ReportComment) target.get(j)).getServerId().equals(((ReportComment) source.get(i)).getServerId())) {
					((ReportComment) target.get(j)).copyFrom((ReportComment) source.get(i));
					flag = false;
					break;
				} else {
					j++;
				}
			}
			if (flag) {
				target.add(source.get(i));
			}
			i++;
		}
		// Trimming works from the end, so it can drop comments that were already loaded, not only
		// new ones. A negative maxSize disables it.
		if ((maxSize >= 0) && (target.size() > maxSize)) {
			int k = target.size() - maxSize;
			int m = 0;
			while (m < k) {
				target.remove(target.size() - 1);
				m++;
			}
		}
	}

	void loadComments(int count) {
		reporterManager.removeCallback(commentsCallback);
		commentsCallback = new CommentListCallback(this);
		// The offset is the count already loaded, so a merge that trims the list moves where the
		// next page starts.
		reporterManager.requestComments(articleId, comments.size(), count, commentsCallback);
	}

	void applyComments(boolean finished) {
		// Only the comments embedded in the article are merged here, capped at minVisibleComments.
		// With 7 already loaded, the list is cut back to 5.
		if ((articleBean == null) || (articleBean.getComments() == null) || (articleBean.getComments().isEmpty())) {
			return;
		}
		ArrayList temp = articleBean.getComments();
		mergeComments(comments, temp, minVisibleComments);
		if ((!finished) && (commentAdapter != null)) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	public void setupAdapter() {
		// Called from message 600. Every call builds and attaches a new adapter over the same
		// comments list.
		if (commentsLoaded) {
			commentAdapter = new ReporterDetailAdapter(comments, this, articleBean, reportType);
			listView.setAdapter(commentAdapter);
		}
	}


	public static Handler getHandler() {
		return instance.handler;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		readArguments();
		bindArticleCallback();
		// Publishes this page's reportType through ReporterFeedFragment as soon as the view is
		// created.
		setUserVisibleHint(true);
		return inflater.inflate(R.layout.reporter_detail_activity2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		initViews();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hidden page publishes NONEREPORTER instead of its own type.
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

		// Hides the keyboard and pauses the shared AudioPlayer, so neither carries over past this
		// page.
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		}
		AudioPlayer player = AudioPlayer.getInstance();
		if (player.isPlaying()) {
			player.pause();
		}
	}
}
