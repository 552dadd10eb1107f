/*
 * Click handler that closes the image-show activity it holds by calling finish on it.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final ImgShowActivity activity;

	FinishOnClickListener(ImgShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
