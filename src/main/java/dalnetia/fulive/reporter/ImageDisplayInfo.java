/*
 * Holds a URI, target ImageView and Bitmap, tied to the AlbumImageLoader given at construction.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageDisplayInfo {
	final AlbumImageLoader loader;
	String uri;
	ImageView imageView;
	Bitmap bitmap;
	
	ImageDisplayInfo(AlbumImageLoader imgLoader) {
		this.loader = imgLoader;
	}
}
