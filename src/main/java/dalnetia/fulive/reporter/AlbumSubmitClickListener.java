/*
 * Done-button handler: with an empty shared selection it shows a "please select a picture" toast,
 * otherwise it opens the preview of the selected photos.
 */
package dalnetia.fulive.reporter;

import android.view.View;
import android.widget.Toast;

class AlbumSubmitClickListener implements View.OnClickListener {

	final ReporterAlbumActivity activity;

	AlbumSubmitClickListener(ReporterAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ReporterAlbumActivity.selectedPhotos.size() == 0) {
			Toast.makeText(activity.getApplicationContext(), "请选择图片！", Toast.LENGTH_SHORT).show();
		} else {
			activity.startPreview(ReporterAlbumActivity.selectedPhotos);
		}
	}

}
