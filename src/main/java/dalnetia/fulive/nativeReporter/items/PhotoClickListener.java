/*
 * Shows the item's full-size photos starting at index 0, for the single-image view.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final ReporterItemView owner;

    PhotoClickListener(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.showBigPhoto(0);
    }
}
