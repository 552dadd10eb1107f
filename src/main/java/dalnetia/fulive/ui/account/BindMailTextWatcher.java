/*
 * Keeps the bind button enabled only while both the mail field and the verification code field
 * hold text.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BindMailTextWatcher implements TextWatcher {
	final BindByMail activity;

	BindMailTextWatcher(BindByMail bindbymail) {
		super();
		activity = bindbymail;
	}

	/**
	 * Reads both fields from the activity instead of the edited text, so one watcher instance can
	 * serve both inputs.
	 */
	public void afterTextChanged(Editable editable) {
		String strMail = activity.mailInput.getText().toString();
		String strVerifyCode = activity.verifyCodeInput.getText().toString();
		if (TextUtils.isEmpty(strMail) || TextUtils.isEmpty(strVerifyCode)) {
			activity.bindButton.setEnabled(false);
		} else {
			activity.bindButton.setEnabled(true);
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
