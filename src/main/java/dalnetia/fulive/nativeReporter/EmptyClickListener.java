/*
 * Click handler with an empty body; on the popup's delete item, a tap does nothing and leaves the
 * popup open.
 */
package dalnetia.fulive.nativeReporter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ReporterPopupWindow owner;

    EmptyClickListener(ReporterPopupWindow popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
    }
}
