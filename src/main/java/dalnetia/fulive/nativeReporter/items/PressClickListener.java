/*
 * Marks the item's more button pressed and then opens the report details through
 * ReporterItemView.openDetails.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;

class PressClickListener implements View.OnClickListener {
    final ReporterItemView holder;

    PressClickListener(ReporterItemView reporterItemView) {
        this.holder = reporterItemView;
    }

    public void onClick(View view) {
        this.holder.holder.moreButton.setPressed(true);
        this.holder.openDetails();
    }
}
