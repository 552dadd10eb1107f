/*
 * Hides the soft keyboard if it is showing, then hands over to the activity's onSendCodeClick.
 */
package dalnetia.fulive.ui.account;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BindByPhoneConfirmClickListener implements View.OnClickListener {
    final BindByPhone activity;

    BindByPhoneConfirmClickListener(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // The window token of verifyCodeInput serves for the whole window, so the keyboard hides
        // whichever field has focus.
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(activity.verifyCodeInput.getWindowToken(), 0);
        activity.onSendCodeClick();
    }
}
