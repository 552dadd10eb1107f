/*
 * Click listener that closes ForgetPasswordByMailVerifyCode by calling finish() when its view is
 * clicked.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class VerifyCodeCloseListener implements View.OnClickListener {
    final ForgetPasswordByMailVerifyCode owner;

    VerifyCodeCloseListener(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        owner = forgetpasswordbymailverifycode;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
