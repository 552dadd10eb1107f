/*
 * Click handler that only calls updateSubmitState on RegisterByMail; the clicked view is not read.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class RegisterVerifyListener implements View.OnClickListener {
    final RegisterByMail activity;

    RegisterVerifyListener(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        this.activity.updateSubmitState();
    }
}
