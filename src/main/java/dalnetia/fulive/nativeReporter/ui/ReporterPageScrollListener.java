/*
 * Shows the back-to-top toast once when scrolling stops deep in ReporterMainFragment's list. It
 * uses the static ReporterFeedFragment.showBackToTopHint, so that flag is shared with
 * ReporterFeedFragment.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.widget.AbsListView;
import android.widget.ListView;

class ReporterPageScrollListener implements AbsListView.OnScrollListener {

    final ReporterMainFragment fragment;

    ReporterPageScrollListener(ReporterMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE: // 停止滑动
                // Fires when the last visible position is 10 or more, for example after stopping
                // with position 10 on screen. Clearing the flag straight after makes the hint a
                // one-time toast.
                if ((ReporterFeedFragment.showBackToTopHint) &&
                        ((ListView) fragment.listView.getRefreshableView()).getLastVisiblePosition()
                                > 9) {
                    ReporterFeedFragment.showBackToTopToast(fragment.getActivity());
                    ReporterFeedFragment.showBackToTopHint = false;
                }

                if (((ListView) fragment.listView.getRefreshableView()).
                        getFirstVisiblePosition() == 0) {
                }
                break;
            default:
                break;
        }
    }
}
