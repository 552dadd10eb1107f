/*
 * Back-button handler for the album screen: with the shared static selection empty it closes the
 * screen, otherwise it goes on to publishing instead.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {

	final ReporterAlbumActivity activity;

	AlbumBackClickListener(ReporterAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ReporterAlbumActivity.selectedPhotos.isEmpty()) {
			activity.finish();
		} else {
			activity.openPublish();
		}
	}
}
