/*
 * Starts the activity's update check when the bound view is clicked.
 */
package dalnetia.fulive.ui;

import android.view.View;

class VersionInfoUpdateListener implements View.OnClickListener {
    final VersionInfoActivity activity;

    VersionInfoUpdateListener(VersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.checkForUpdate();
    }
}
