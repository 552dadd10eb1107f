/*
 * Only dismisses the dialog; the ForgetPassword screen stays open and unchanged.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ForgetPasswordDismissListener implements DialogInterface.OnClickListener {
    final ForgetPassword activity;

    ForgetPasswordDismissListener(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
