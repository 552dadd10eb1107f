/*
 * Dialog button listener that sets result code 10 on ForgetPasswordByMail and disables the mail
 * input, leaving the dialog's own closing to the system.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ForgetPasswordMailSendListener implements android.content.DialogInterface.OnClickListener {
    final ForgetPasswordByMail owner;

    ForgetPasswordMailSendListener(ForgetPasswordByMail forgetpasswordmail) {
        owner = forgetpasswordmail;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        owner.setResult(10);
        owner.mailEdit.setEnabled(false);
    }
}
