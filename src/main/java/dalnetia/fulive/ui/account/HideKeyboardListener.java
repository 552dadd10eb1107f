/*
 * Click handler for RegisterByMail that hides the soft keyboard, using the email field's window
 * token, and then calls submitRegistration. The keyboard is hidden only when the input method is
 * active.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
    final RegisterByMail activity;

    HideKeyboardListener(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.activity.emailEdit.getWindowToken(), 0);
        }
        this.activity.submitRegistration();
    }
}
