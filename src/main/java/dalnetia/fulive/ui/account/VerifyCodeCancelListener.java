/*
 * Cancel listener for the progress dialog of ForgetPasswordByMailVerifyCode that dismisses the
 * dialog and cancels the running password-reset thread. It also clears the field so the next
 * submit starts a new thread.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class VerifyCodeCancelListener implements DialogInterface.OnCancelListener {
    final ForgetPasswordByMailVerifyCode owner;

    VerifyCodeCancelListener(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        owner = forgetpasswordbymailverifycode;
    }

    public void onCancel(DialogInterface dialoginterface) {
        owner.progressDialog.dismiss();
        if (owner.resetPasswordTask != null) {
            owner.resetPasswordTask.cancel();
            owner.resetPasswordTask = null;
        }
    }
}
