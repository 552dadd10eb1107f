package dalnetia.fulive.reporter;

import android.view.View;

import dalnetia.fulive.manager.ReporterManager;

/**
 * Stops an upload in progress and returns the screen to editing.
 */
class ResetPublishClickListener implements View.OnClickListener {

    final ReporterPublishActivity activity;

    ResetPublishClickListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stops the uploader's current file, if there is one. The progress and completion listeners
        // and a compression still running read the flag and stop reacting once it is set.
        ReporterManager.getInstance().isUploaderReady();
        activity.cancelled = true;
        if (null != activity.hubInfo) {
            // Clearing the queue also resets its index to 0.
            activity.hubInfo.clear();
        }
        if (null != activity.uploadPopup && activity.uploadPopup.isShowing()) {
            activity.uploadPopup.dismiss();
        }
        if (null != activity.textDesEdit) {
            // The text field is made focusable again before focus is requested, so editing can
            // resume.
            activity.textDesEdit.setFocusable(true);
            activity.textDesEdit.setFocusableInTouchMode(true);
            activity.textDesEdit.requestFocus();
            activity.textDesEdit.findFocus();
        }
        if (null != activity.popupUploadText) {
            activity.popupUploadText.setText("");
        }
    }
}
