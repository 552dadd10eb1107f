/*
 * Keeps the submit button enabled only while both the mail and description fields are non-empty
 * after trimming.
 */
package dalnetia.fulive.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are re-read on every change, so one watcher instance can serve either field;
        // for example, a mail of only spaces trims to empty and disables submit.
        String mail =
            this.activity.mailField.getText().toString().trim();
        String describe =
            this.activity.describeField.getText().toString()
                    .trim();
        if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(describe)) {
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setEnabled(true);
        }
    }
}
