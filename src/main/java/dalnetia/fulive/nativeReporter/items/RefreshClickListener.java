/*
 * Marks the more button pressed and sends empty message 620 to the handler of the static
 * ReporterDetailFragment instance, which must already exist when the click arrives.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;

import dalnetia.fulive.nativeReporter.ui.ReporterDetailFragment;

class RefreshClickListener implements View.OnClickListener {
    final ReporterItemView holder;

    RefreshClickListener(ReporterItemView reporterItemView) {
        this.holder = reporterItemView;
    }

    public void onClick(View view) {
        this.holder.holder.moreButton.setPressed(true);
        ReporterDetailFragment.instance.getHandler().sendEmptyMessage(620);
    }
}
