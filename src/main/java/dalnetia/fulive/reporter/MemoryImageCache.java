package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * AlbumImageLoader's memory cache; entries are weighed in bytes of bitmap pixel data.
 */
class MemoryImageCache extends LruCache<String, Bitmap> {

	final AlbumImageLoader loader;

	MemoryImageCache(AlbumImageLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
