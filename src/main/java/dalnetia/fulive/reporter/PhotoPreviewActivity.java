/*
 * Starts the preview in previewSelect mode from the "photos" list and "position" in the intent
 * extras.
 */
package dalnetia.fulive.reporter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BasePhotoPreviewActivity {

	protected void initFromBundle(Bundle extras) {
		if ((extras != null) && (extras.containsKey("photos"))) {
			this.mode = "previewSelect";
			this.photoList = ((List) extras.getSerializable("photos"));
			// selectedList starts empty, so every photo begins checked. The fields are set before
			// the update calls, which read them.
			this.selectedList = new ArrayList();
			this.currentIndex = extras.getInt("position", 0);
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
