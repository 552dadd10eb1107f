/*
 * Dialog button listener that dismisses the dialog and enables ForgetPasswordByMail's mail input
 * again so the address can be edited.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ForgetPasswordMailOkListener implements DialogInterface.OnClickListener {
    final ForgetPasswordByMail owner;

    ForgetPasswordMailOkListener(ForgetPasswordByMail forgetpasswordmail) {
        owner = forgetpasswordmail;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        owner.mailEdit.setEnabled(true);
    }
}
