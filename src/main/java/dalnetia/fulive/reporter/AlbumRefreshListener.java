/*
 * Handles pull gestures on the album grid. Pulling down only ends the refresh animation; pulling
 * up loads one more page until pageEnd equals the cursor's row count, then closes the cursor.
 */
package dalnetia.fulive.reporter;

import android.util.Log;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlbumRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final ReporterAlbumActivity activity;

	AlbumRefreshListener(ReporterAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		Log.e("TAG", "onPullDownToRefresh");
		activity.gridView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.e("TAG", "onPullUpToRefresh");
		// A missing cursor means no storage; a closed one means every page was loaded.
		if (activity.cursor == null || activity.cursor.isClosed()) {
			activity.gridView.onRefreshComplete();
			return;
		}
		// Once the last page is in, the cursor is closed here, so every later pull takes the early
		// return above.
		if (activity.pageEnd != activity.cursor.getCount()) {
			new AlbumLoadMoreTask(activity).execute();
		} else {
			Log.i("dev", "is end");
			activity.gridView.onRefreshComplete();
			activity.cursor.close();
		}
	}
}
