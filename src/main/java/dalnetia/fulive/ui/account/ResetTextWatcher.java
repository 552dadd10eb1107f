/*
 * Text watcher for the password-reset form that enables ForgetPassword's submit button only while
 * the mobile, verification code, password and confirmation fields are all non-empty.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ResetTextWatcher implements TextWatcher {
    final ForgetPassword activity;

    ResetTextWatcher(ForgetPassword activity) {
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
        // All four fields are read on every change, so one watcher serves every input.
        String mobile = activity.mobileInput.getText().toString();
        String code = activity.verifyCodeInput.getText().toString();
        String password = activity.passwordInput.getText().toString();
        String confirm = activity.confirmInput.getText().toString();
        // TextUtils.isEmpty treats null and "" alike; for example, with all four fields filled and
        // then the code cleared, the test is false and the button turns off.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm)) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }
}
