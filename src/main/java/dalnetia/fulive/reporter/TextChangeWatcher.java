package dalnetia.fulive.reporter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button only while the text box holds some text.
 */
class TextChangeWatcher implements TextWatcher {

	final TextPublishActivity activity;

	TextChangeWatcher(TextPublishActivity activity) {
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
		activity.textUploadView.setEnabled(s.length() > 0);
	}
}
