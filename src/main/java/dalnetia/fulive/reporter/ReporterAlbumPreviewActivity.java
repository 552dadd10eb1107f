/*
 * Pages through the list passed as the "photos" extra in "reporterAlbumPreviewActivity" mode,
 * starting at "position".
 */
package dalnetia.fulive.reporter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ReporterAlbumPreviewActivity extends BasePhotoPreviewActivity {
	
	protected void initFromBundle(Bundle b) {
		if(b != null && b.containsKey("photos")) {
			mode = "reporterAlbumPreviewActivity";
			photoList = (List) b.getSerializable("photos");
			// Starts as a copy of photoList minus any path already in selectedPhotos. For example,
			// [a,b,c] with b already picked gives [a,c].
			selectedList = new ArrayList();
			selectedList.addAll(photoList);
			selectedList.removeAll(ReporterAlbumActivity.selectedPhotos);
			currentIndex = b.getInt("position", 0);
			updateCounter();
			updatePublishButton();
			updateCheckbox();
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
