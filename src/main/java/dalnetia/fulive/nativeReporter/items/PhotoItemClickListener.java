/*
 * Shows the item's full-size photos starting at the tapped grid position, which is passed to
 * showBigPhoto unchanged.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ReporterItemView owner;

    PhotoItemClickListener(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        owner.showBigPhoto(position);
    }
}
