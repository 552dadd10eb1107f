/*
 * Runs album-screen requests posted as message codes on the handler's looper thread: 1 refreshes
 * the done button, 3 starts image capture, 4 shows the selection-limit toast and 5 opens the
 * preview at index arg1 of pageItems.
 */
package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppUtil;

class AlbumHandler extends Handler {

	final ReporterAlbumActivity activity;

	AlbumHandler(ReporterAlbumActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 1:
				activity.updateDoneButton();
				break;
			case 3:
				activity.captureImage();
				break;
			case 4:
				// maxSelect fills the format string's placeholder, so the toast states the limit
				// itself.
				AppUtil.showToast(activity.getApplicationContext(), String.format(activity.getString(R.string.public_picture_max_number), ReporterAlbumActivity.maxSelect), Toast.LENGTH_SHORT);
				break;
			case 5:
				activity.startPreviewAt(activity.pageItems, msg.arg1);
				break;
		}
	}
}
