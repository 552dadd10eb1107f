/*
 * Dismisses the dialog and finishes ForgetPassword only when the listener was built with
 * finishOnOk true.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ForgetPasswordFinishDialogListener implements DialogInterface.OnClickListener {
    final ForgetPassword activity;
    final boolean finishOnOk;

    ForgetPasswordFinishDialogListener(ForgetPassword activity, boolean finishOnOk) {
        this.activity = activity;
        this.finishOnOk = finishOnOk;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (finishOnOk) {
            activity.finish();
        }
    }
}
