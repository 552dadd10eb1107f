/*
 * Grid-click handler on the publish screen: it finishes the screen, keeps any typed text in
 * ReporterPublishActivity.currentVideoPath, and for any cell but index selectedPaths.size() opens
 * the photo preview at the clicked position.
 */
package dalnetia.fulive.reporter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PublishPhotoItemClickListener implements AdapterView.OnItemClickListener {

	final PicturePublishActivity activity;

	PublishPhotoItemClickListener(PicturePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, final int position, long id) {
		activity.finish();
		String content = activity.getTextContent();
		if (!content.isEmpty()) {
			ReporterPublishActivity.currentVideoPath = activity.getTextContent();
		}
		// A click at index selectedPaths.size(), one past the last photo, only finishes the
		// screen.
		if (position != activity.selectedPaths.size()) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			// publishPhotos is put as null, so this bundle hands the preview only the position.
			bundle.putSerializable("publishPhotos", null);
			Intent intent = new Intent(activity, PublishPhotoPreviewActivity.class);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
		}
	}

}
