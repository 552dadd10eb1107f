package dalnetia.fulive.reporter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Used when no photos are selected: the upload button follows whether any text was typed.
 */
class ContentTextWatcher implements TextWatcher {

	final PicturePublishActivity activity;

	ContentTextWatcher(PicturePublishActivity activity) {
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
		activity.uploadText.setEnabled(s.length() > 0);
	}
}
