/*
 * Back button: it finishes ForgetPasswordByMail without setting a result.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class ForgetPasswordByMailBackListener implements View.OnClickListener {
    final ForgetPasswordByMail activity;

    ForgetPasswordByMailBackListener(ForgetPasswordByMail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
