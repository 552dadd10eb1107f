/*
 * Calls confirmExit on the activity when the dialog button it is attached to is pressed; which
 * button was pressed is not checked.
 */
package dalnetia.fulive.reporter;

import android.content.DialogInterface;

class PublishDialogConfirmListener implements DialogInterface.OnClickListener {

    final ReporterPublishActivity activity;

    PublishDialogConfirmListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmExit(activity);
    }
}
