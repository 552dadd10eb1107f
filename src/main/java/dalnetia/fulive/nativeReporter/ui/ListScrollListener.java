/*
 * Scroll listener for ReporterFeedFragment's pull-to-refresh list; it shows a back-to-top hint
 * once while the shared static flag allows it.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.widget.AbsListView;
import android.widget.ListView;

class ListScrollListener
        implements AbsListView.OnScrollListener
{
    final ReporterFeedFragment fragment;

    ListScrollListener(ReporterFeedFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * No work is done per scroll frame; only scroll-state changes act.
     */
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount){

    }

    public void onScrollStateChanged(AbsListView view,
                                     int scrollState)
    {
        switch (scrollState)
        {
            // State 0 is AbsListView's idle state; the hint appears when scrolling stops with the
            // last visible row past index 9, that is, the eleventh row or later.
            case 0:
                if ((ReporterFeedFragment.showBackToTopHint) &&
                        (((ListView) fragment.pullListView.getRefreshableView()).getLastVisiblePosition() > 9))
                {
                    ReporterFeedFragment.showBackToTopToast(fragment.getActivity());
                    // Clearing the static flag keeps the hint from showing again until other code
                    // sets it.
                    ReporterFeedFragment.showBackToTopHint = false;
                }
                if (((ListView) fragment.pullListView.getRefreshableView()).getFirstVisiblePosition() == 0) {

                }
                break;
            default:
                break;
        }
    }
}
