package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import dalnetia.fulive.R;

class PicturePublishHandler extends Handler {

	final PicturePublishActivity activity;

	PicturePublishHandler(PicturePublishActivity activity) {
		this.activity = activity;
	}

	/**
	 * Code 1 reports a compression failure, or an empty selection, and closes the upload popup.
	 * Code 2 starts the upload of the compressed photos, unless it was cancelled.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// The toast names the last file that failed. An empty failedFileName skips it.
				if (activity.failedFileName != null && !activity.failedFileName.isEmpty()) {
					Toast.makeText(activity.getApplicationContext(), "图片" + activity.failedFileName + "压缩失败！", Toast.LENGTH_SHORT).show();
				}
				if (activity.uploadPopup != null && activity.uploadPopup.isShowing()) {
					activity.uploadPopup.dismiss();
				}
				break;
			case 2:
				if (!activity.cancelled) {
					activity.startUpload();
				}
				break;
			case 3:
				activity.resourceUri(R.drawable.add_normal);
		}
	}
}
