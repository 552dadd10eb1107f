/*
 * Despite its name, reacts to a dialog being cancelled: it sets result code 10 on
 * ForgetPasswordByMail and enables the mail input again.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ForgetPasswordMailDismissListener implements DialogInterface.OnCancelListener {
    final ForgetPasswordByMail owner;

    ForgetPasswordMailDismissListener(ForgetPasswordByMail forgetpasswordmail) {
        owner = forgetpasswordmail;
    }

    public void onCancel(DialogInterface dialoginterface) {
        owner.setResult(10);
        owner.mailEdit.setEnabled(true);
    }
}
