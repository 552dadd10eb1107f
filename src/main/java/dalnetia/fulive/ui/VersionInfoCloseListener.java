/*
 * Closes the version info screen by finishing its activity when the bound view is clicked.
 */
package dalnetia.fulive.ui;

import android.view.View;

class VersionInfoCloseListener implements View.OnClickListener {
    final VersionInfoActivity activity;

    VersionInfoCloseListener(VersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
