package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Carries the uri, target view and bitmap of one display request.
 */
class ImageDisplayInfo {
	final ImageLoader2 loader;
	String uri;
	ImageView imageView;
	Bitmap bitmap;
	
	ImageDisplayInfo(ImageLoader2 imgLoader) {
		this.loader = imgLoader;
	}
}
