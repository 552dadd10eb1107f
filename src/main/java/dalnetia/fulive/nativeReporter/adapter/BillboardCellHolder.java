/*
 * Keeps the avatar, name, gold-count and praise-count views of one billboard grid cell, stored as
 * the cell view's tag so that a recycled cell skips the lookups.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BillboardCellHolder {
    final BillboardItemCellAdapter adapter;
    TextView goldNum;
    TextView goodNum;
    ImageView headImage;
    TextView userName;

    BillboardCellHolder(BillboardItemCellAdapter billboardItemCellAdapter) {
        this.adapter = billboardItemCellAdapter;
    }
}
