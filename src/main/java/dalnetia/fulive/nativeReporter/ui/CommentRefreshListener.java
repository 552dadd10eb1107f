/*
 * Handles the comment list's pull gestures. Pulling up fetches the next page of 20 comments when
 * online. Offline, it posts message 138, which shows a toast and ends the refresh spinner. Pulling
 * down does nothing.
 */
package dalnetia.fulive.nativeReporter.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final ReporterDetailFragment fragment;

	CommentRefreshListener(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
		if (ConnectionChangeReceiver.isConnected()) {
			fragment.loadComments(ReporterDetailFragment.pageSize);
		} else {
			fragment.handler.sendEmptyMessage(138);
		}
	}

}
