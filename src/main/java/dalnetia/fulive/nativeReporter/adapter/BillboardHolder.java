/*
 * Keeps the date label and inner grid of one billboard row, stored as the row view's tag for
 * reuse.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.widget.GridView;
import android.widget.TextView;

class BillboardHolder {
    final BillboardItemAdapter adapter;
    TextView dateTime;
    GridView gridView;

    BillboardHolder(BillboardItemAdapter billboardItemAdapter) {
        this.adapter = billboardItemAdapter;
    }
}
