/*
 * Hides the soft keyboard if it is active, then starts the bind step through the activity's
 * onBindClick.
 */
package dalnetia.fulive.ui.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BindByPhoneGetCodeClickListener implements View.OnClickListener {
    final BindByPhone activity;

    BindByPhoneGetCodeClickListener(BindByPhone activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // hide soft input.
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // isActive guards the hide call; the token of verifyCodeInput covers every field in the
        // same window.
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(activity.verifyCodeInput.getWindowToken(), 0);

        activity.onBindClick();
    }
}
