/*
 * Applies UI updates for messages posted to the detail fragment's handler. 616 and 617 report
 * comment success or error, 600 loads the article, 614 merges a comment page, and 138 ends a
 * refresh while offline. 612 scrolls to the top, 620 switches to a new comment, and 618 handles a
 * delete result. Messages that arrive once the fragment has no activity are dropped.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;
import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;

class ReporterDetailHandler extends Handler {

	final ReporterDetailFragment fragment;

	ReporterDetailHandler(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 616:
			Toast.makeText(fragment.getActivity(), "评论成功！", Toast.LENGTH_SHORT).show();
			fragment.resetCommentInput();
			break;
		case 617:
			String errmsg = msg.getData().getString("commentErrInfo");
			Toast.makeText(fragment.getActivity(), errmsg, Toast.LENGTH_SHORT).show();
			break;
		case 600:
			// items carries the article as its first entry. history entries are compared as
			// strings with the article's server id; on a match, the article is reset to an empty
			// ReportItem. Either way, an empty items list hides the comment bar and disables the
			// list.
			if (msg.obj != null) {
				fragment.replies = ((ReportListState) msg.obj).items;
				ArrayList deleted = ((ReportListState) msg.obj).history;
				if ((fragment.replies == null) || (fragment.replies.isEmpty())) {
					if ((deleted != null) && (!deleted.isEmpty()) && (((String) deleted.get(0)).equals(fragment.articleBean.getServerId()))) {
						fragment.articleBean.copyFrom(new ReportItem());
					}
					fragment.setCommentLayoutVisible(View.GONE, false);
				} else {
					fragment.setCommentLayoutVisible(View.VISIBLE, true);
					fragment.articleBean.copyFrom((ReportItem) fragment.replies.get(0));
				}

				fragment.commentsLoaded = true;
				fragment.setupAdapter();
				fragment.applyComments(((ReportListState) msg.obj).finished);
			}
			break;
		case 618:
			if (msg.obj != null) {
				ReportListState report = (ReportListState) msg.obj;
				// loading is read as the delete-success flag and errorMessage as the removed
				// article's id. On success, the detail page is closed, and if the article list
				// page is then on top, the article is removed from it.
				if (report.loading) {
					BrowserApp.mAppContext.onBackPressed();
					Fragment topFragment = BrowserApp.mAppContext.getTopFragment();
					if (topFragment instanceof ReporterMainFragment) {
						((ReporterMainFragment) topFragment).removeArticle(report.errorMessage);
					}
				} else {
					Toast.makeText(fragment.getActivity(), R.string.reporter_delete_failed, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 612:
			ReporterFeedFragment.scrollListToTop(fragment.listView);
			break;

		case 614:
			ArrayList newComments = (ArrayList) msg.obj;
			// -1 disables the size cap, so every fetched comment is kept. A null page from a
			// failed request leaves the list unchanged but still ends the spinner.
			fragment.mergeComments(fragment.comments, newComments, -1);
			fragment.hasRefreshed = true;
			fragment.commentListView.onRefreshComplete();
			fragment.notifyCommentCount();
			break;

		case 138: {
			Toast.makeText(fragment.getActivity(), R.string.alt_network_unavailable, Toast.LENGTH_SHORT).show();
			fragment.commentListView.onRefreshComplete();
			break;
		}
		case 620:
			fragment.isNewComment = true;
			// Same rule as a tap on row 1: the draft is cleared only when it was a reply.
			if (!fragment.replyToName.equals("")) {
				fragment.commentEdit.setText("");
			}
			fragment.replyToName = "";
			fragment.commentEdit.setHint("评论");
			fragment.commentEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(fragment.commentEdit, InputMethodManager.SHOW_IMPLICIT);
			break;
		default:
			break;
		}
	}
}
