/*
 * Cancel listener for ForgetPasswordByMail's progress dialog that dismisses the dialog and stops
 * the running mail-sending task, if there is one.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ForgetPasswordMailCancelListener implements DialogInterface.OnCancelListener {
    final ForgetPasswordByMail owner;

    ForgetPasswordMailCancelListener(ForgetPasswordByMail forgetpasswordmail) {
        owner = forgetpasswordmail;
    }

    public void onCancel(DialogInterface dialoginterface) {
        owner.progressDialog.dismiss();
        if (owner.sendMailTask != null) {
            // The field is cleared after cancel so a later send starts a new task instead of
            // reusing the stopped one.
            owner.sendMailTask.cancel();
            owner.sendMailTask = null;
        }
    }
}
