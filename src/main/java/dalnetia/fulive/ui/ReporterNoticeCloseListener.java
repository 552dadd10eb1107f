/*
 * Closes the reporter notice screen by finishing its activity when the bound view is clicked.
 */
package dalnetia.fulive.ui;

import android.view.View;

class ReporterNoticeCloseListener implements View.OnClickListener {
    final ReporterNoticeActivity activity;

    ReporterNoticeCloseListener(ReporterNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
