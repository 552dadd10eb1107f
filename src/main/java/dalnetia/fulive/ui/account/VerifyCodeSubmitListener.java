/*
 * Click listener that starts the mail-code password reset by calling
 * ForgetPasswordByMailVerifyCode.submitReset.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class VerifyCodeSubmitListener implements View.OnClickListener {
    final ForgetPasswordByMailVerifyCode owner;

    VerifyCodeSubmitListener(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        owner = forgetpasswordbymailverifycode;
    }

    public void onClick(View view) {
        owner.submitReset();
    }
}
