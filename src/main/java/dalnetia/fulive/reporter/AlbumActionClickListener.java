/*
 * Click handler that sends the album screen on to publishing by calling openPublish on the
 * activity it holds.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class AlbumActionClickListener implements View.OnClickListener {

	final ReporterAlbumActivity activity;

	AlbumActionClickListener(ReporterAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPublish();
	}
}
