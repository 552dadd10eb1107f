/*
 * Holds the single image view of one ImageAdapter grid cell.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.widget.ImageView;

class ImageHolder {
    final ImageAdapter adapter;
    ImageView imageView;

    ImageHolder(ImageAdapter imageAdapter) {
        this.adapter = imageAdapter;
    }
}
