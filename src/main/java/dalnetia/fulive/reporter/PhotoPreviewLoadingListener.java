/*
 * Image-loading listener for the photo preview that hides its loading indicator once loading ends,
 * whether the image arrived or failed.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoPreviewLoadingListener extends SimpleImageLoadingListener {

	final PhotoPreview photoPreview;

	PhotoPreviewLoadingListener(PhotoPreview photoPreview) {
		this.photoPreview = photoPreview;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		photoPreview.pbLoading.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		photoPreview.pbLoading.setVisibility(View.GONE);
	}
}
