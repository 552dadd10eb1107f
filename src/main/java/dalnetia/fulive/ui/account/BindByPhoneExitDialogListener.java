/*
 * A click on any button of the exit dialog dismisses the dialog, returns RESULT_CANCELED and
 * finishes BindByPhone.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.content.DialogInterface;

class BindByPhoneExitDialogListener implements DialogInterface.OnClickListener {
    final BindByPhone activity;

    BindByPhoneExitDialogListener(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
