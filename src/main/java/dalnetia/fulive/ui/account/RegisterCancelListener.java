/*
 * Cancel button handler for RegisterByMail that finishes the screen with RESULT_CANCELED, so the
 * caller receives no account data.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.view.View;

class RegisterCancelListener implements View.OnClickListener {
    final RegisterByMail activity;

    RegisterCancelListener(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
