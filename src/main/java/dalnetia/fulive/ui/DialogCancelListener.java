/*
 * Dismisses the dialog it is attached to when that dialog is cancelled; nothing else on the
 * activity changes.
 */
package dalnetia.fulive.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackActivity activity;

    DialogCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
