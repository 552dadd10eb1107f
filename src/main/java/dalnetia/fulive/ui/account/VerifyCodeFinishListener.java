/*
 * Dialog button listener that closes ForgetPasswordByMailVerifyCode by calling finish(), ending
 * the reset screen once the dialog is acknowledged.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class VerifyCodeFinishListener implements DialogInterface.OnClickListener {
    final ForgetPasswordByMailVerifyCode owner;

    VerifyCodeFinishListener(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        owner = forgetpasswordbymailverifycode;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        owner.finish();
    }
}
