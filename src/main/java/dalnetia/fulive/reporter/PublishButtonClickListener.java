/*
 * Starts the upload when the publish button is tapped, leaving validation and progress to the
 * activity's startUpload.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class PublishButtonClickListener implements View.OnClickListener {

    final ReporterPublishActivity activity;

    PublishButtonClickListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startUpload();
    }
}
