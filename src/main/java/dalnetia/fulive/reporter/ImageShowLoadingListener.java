/*
 * Image-loading listener for the image-show screen that hides the activity's progress bar once
 * loading ends, whether it succeeded or failed.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageShowLoadingListener extends SimpleImageLoadingListener {

	final ImgShowActivity activity;

	ImageShowLoadingListener(ImgShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
