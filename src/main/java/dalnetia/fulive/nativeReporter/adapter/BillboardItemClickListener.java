/*
 * Item-click listener set on each billboard row's grid. onItemClick is empty, so whole-cell taps
 * do nothing.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.view.View;
import android.widget.AdapterView;

class BillboardItemClickListener implements AdapterView.OnItemClickListener {
    final BillboardItemAdapter adapter;

    BillboardItemClickListener(BillboardItemAdapter billboardItemAdapter) {
        this.adapter = billboardItemAdapter;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }
}
