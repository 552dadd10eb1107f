/*
 * Appends the next page of album paths from the activity's cursor to the grid. The background step
 * does nothing, so every cursor read runs in onPostExecute on the UI thread.
 */
package dalnetia.fulive.reporter;

import android.os.AsyncTask;

import java.util.List;

class AlbumLoadMoreTask extends AsyncTask<Void, Void, Void> {

	final ReporterAlbumActivity activity;

	AlbumLoadMoreTask(ReporterAlbumActivity activity) {
		this.activity = activity;
	}

	protected void onPostExecute(Void aVoid) {
		activity.pageOffset = activity.pageEnd;
		List<String> tpaths;
		// Pages hold 90 rows: with 200 rows and offset 180 only 20 are read and pageEnd becomes
		// 200, which the refresh listener treats as the end.
		if (activity.pageOffset + 90 > activity.cursor.getCount()) {
			tpaths = activity.loadPaths(activity.pageOffset, activity.cursor.getCount() - activity.pageOffset);
			activity.pageEnd = activity.cursor.getCount();
		} else {
			tpaths = activity.loadPaths(activity.pageOffset, 90);
			activity.pageEnd = activity.pageOffset + 90;
		}
		activity.pageItems.addAll(tpaths);
		activity.adapter.notifyDataSetChanged();
		activity.gridView.onRefreshComplete();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
