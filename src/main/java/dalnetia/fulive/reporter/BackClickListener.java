/*
 * Routes a tap on the back control to the activity's own back handling, so both paths behave the
 * same.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ReporterPublishActivity activity;

    BackClickListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
