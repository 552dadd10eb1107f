/*
 * Opens the photo pager on the publish screen's shared selection list in "previewDelete" mode, but
 * only when launched with a "publishPhotos" extra. It starts at the "position" extra, defaulting
 * to 0.
 */
package dalnetia.fulive.reporter;

import android.os.Bundle;

public class PublishPhotoPreviewActivity extends BasePhotoPreviewActivity {
	
	protected void initFromBundle(Bundle bundle) {

		if(bundle != null && bundle.containsKey("publishPhotos")) {
			mode = "previewDelete";
			photoList = ReporterAlbumActivity.selectPhotoList;
			currentIndex = bundle.getInt("position", 0);
			updateCounter();
			setupPager();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFromBundle(getIntent().getExtras());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	

}
