/*
 * Closes the big-photo activity when any gallery item is tapped, using the static instance rather
 * than the stored activity.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.view.View;
import android.widget.AdapterView;

class PhotoClickListener implements AdapterView.OnItemClickListener
{
	final ShowBigPhotoActivity activity;

	PhotoClickListener(ShowBigPhotoActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		ShowBigPhotoActivity.instance.finish();
	}
}
