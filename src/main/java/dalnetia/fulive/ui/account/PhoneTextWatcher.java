/*
 * Text watcher for phone registration that calls the activity's updateNextButton after every edit
 * and leaves the other two callbacks empty.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final RegisterFirstByPhone activity;

    PhoneTextWatcher(RegisterFirstByPhone activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens mid-edit; the button is settled once the text has changed.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Step two overrides updateNextButton, so the same watcher serves both steps.
        activity.updateNextButton();
    }
}
