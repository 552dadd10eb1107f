/*
 * Back button: it finishes ForgetPassword without setting a result.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class ForgetPasswordBackListener implements View.OnClickListener {
    final ForgetPassword activity;

    ForgetPasswordBackListener(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
