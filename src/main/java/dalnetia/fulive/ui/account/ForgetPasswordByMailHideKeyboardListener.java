/*
 * Hides the keyboard, using the token of mailEdit when the input method is active, then calls
 * submitMail on the activity.
 */
package dalnetia.fulive.ui.account;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ForgetPasswordByMailHideKeyboardListener implements View.OnClickListener {
    final ForgetPasswordByMail activity;

    ForgetPasswordByMailHideKeyboardListener(ForgetPasswordByMail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //hide keyboard.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(activity.mailEdit.getWindowToken(), 0);
        }

        activity.submitMail();
    }
}
