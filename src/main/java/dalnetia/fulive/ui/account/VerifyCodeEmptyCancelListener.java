/*
 * Cancel listener for a ForgetPasswordByMailVerifyCode dialog whose onCancel does nothing, so
 * cancelling only closes the dialog.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class VerifyCodeEmptyCancelListener implements DialogInterface.OnCancelListener {
    final ForgetPasswordByMailVerifyCode owner;

    VerifyCodeEmptyCancelListener(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        owner = forgetpasswordbymailverifycode;
    }

    public void onCancel(DialogInterface dialoginterface) {
    }
}
