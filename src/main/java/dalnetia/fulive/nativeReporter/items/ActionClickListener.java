/*
 * Forwards a click on its view to the onPraiseClick method of the ReporterItemView that created
 * it.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ReporterItemView holder;

    ActionClickListener(ReporterItemView reporterItemView) {
        this.holder = reporterItemView;
    }

    public void onClick(View view) {
        this.holder.onPraiseClick(view);
    }
}
