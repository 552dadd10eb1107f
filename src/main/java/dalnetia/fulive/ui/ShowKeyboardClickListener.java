/*
 * On click, asks the input method manager to show the soft keyboard for the lock screen's
 * bufferInput view, with no extra flags.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClickListener implements View.OnClickListener {
    final AccountLockScreenActivity activity;

    ShowKeyboardClickListener(AccountLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) this.activity.context
                .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                    this.activity.bufferInput, 0);
    }
}
