/*
 * Hides the keyboard, using the token of mobileInput when the input method is active, then runs
 * the activity's onCheckAccountClick.
 */
package dalnetia.fulive.ui.account;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ForgetPasswordConfirmClickListener implements View.OnClickListener {
    final ForgetPassword activity;

    ForgetPasswordConfirmClickListener(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(activity.mobileInput.getWindowToken(), 0);
        activity.onCheckAccountClick();
    }
}
