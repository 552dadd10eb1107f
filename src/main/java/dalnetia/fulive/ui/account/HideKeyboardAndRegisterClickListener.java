/*
 * Hides the soft keyboard, then submits the second registration step through submitRegistration.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardAndRegisterClickListener implements View.OnClickListener {
    final RegisterSecondByPhone activity;
    
    HideKeyboardAndRegisterClickListener(RegisterSecondByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // hide keyboard first
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Any view's window token in the same window would do; the confirm-password field's
            // token is used here.
            imm.hideSoftInputFromWindow(activity.confirmPasswordEdit.getWindowToken(), 0);
        }
        
        activity.submitRegistration();        
    }
}
