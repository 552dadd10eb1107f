/*
 * Holds the image view inflated for one ShowBigImageAdapter gallery item, along with the adapter
 * that created it.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.widget.ImageView;

class BigImageHolder {
    final ShowBigImageAdapter adapter;
    ImageView imageView;

    BigImageHolder(ShowBigImageAdapter showBigImageAdapter) {
        this.adapter = showBigImageAdapter;
    }
}
