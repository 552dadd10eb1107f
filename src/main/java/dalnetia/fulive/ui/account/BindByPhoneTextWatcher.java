/*
 * Enables the bind button only while both the phone field and the code field have text. It reads
 * both fields from the activity rather than from s, so one watcher can serve either field. No
 * trimming is done, so a single space counts as text.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BindByPhoneTextWatcher implements TextWatcher {
    final BindByPhone activity;

    BindByPhoneTextWatcher(BindByPhone activity) {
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
        String mobile = activity.phoneInput.getText().toString();
        String code = activity.verifyCodeInput.getText().toString();
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            activity.bindButton.setEnabled(true);
        } else {
            activity.bindButton.setEnabled(false);
        }
    }
}
