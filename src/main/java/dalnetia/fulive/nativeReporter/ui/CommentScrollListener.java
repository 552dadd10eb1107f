/*
 * Shows the back-to-top hint when the detail list comes to rest deep in the list. It then clears
 * the static flag on ReporterFeedFragment, which other lists share, so the hint is not shown again
 * unless something sets the flag back.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener {

	final ReporterDetailFragment fragment;

	CommentScrollListener(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Position 10 or later counts as deep enough. For example, a last visible position of
			// 10 shows the hint and 9 does not.
			if (ReporterFeedFragment.showBackToTopHint && fragment.listView.getLastVisiblePosition() > 9) {
				ReporterFeedFragment.showBackToTopToast(fragment.getActivity());
				ReporterFeedFragment.showBackToTopHint = false;
			}
			if (fragment.listView.getFirstVisiblePosition() == 0) {
			}
			break;
		default:
			break;
		}
	}
}
