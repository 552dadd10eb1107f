/*
 * Text watcher for the mail registration form that, after every edit to a watched field, has
 * RegisterByMail recompute whether submit is enabled.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

class MailRegisterTextWatcher implements TextWatcher {
    final RegisterByMail activity;

    MailRegisterTextWatcher(RegisterByMail activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
    }
}
