/*
 * Hides the soft keyboard using the phone field's window token, then starts the phone step through
 * submitPhoneStep.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardAndNextClickListener implements View.OnClickListener{
    final RegisterFirstByPhone activity;

    HideKeyboardAndNextClickListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The hide request is made only when the input method manager reports itself active.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
        }

        activity.submitPhoneStep();
    }
}
