/*
 * Dialog button listener that only dismisses the dialog, leaving ForgetPasswordByMailVerifyCode
 * open so the user can try again.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class VerifyCodeDismissListener implements DialogInterface.OnClickListener {
    final ForgetPasswordByMailVerifyCode owner;

    VerifyCodeDismissListener(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        owner = forgetpasswordbymailverifycode;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
