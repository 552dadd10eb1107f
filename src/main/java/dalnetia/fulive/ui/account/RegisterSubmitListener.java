/*
 * Click handler that starts a new RegisterCaptchaTask for RegisterByMail on each tap, passing no
 * arguments.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {
    final RegisterByMail activity;

    RegisterSubmitListener(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        new RegisterCaptchaTask(this.activity).execute(new Void[0]);
    }
}
