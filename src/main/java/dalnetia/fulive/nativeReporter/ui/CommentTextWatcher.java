/*
 * Keeps the fragment's submit button in step with its comment box by checking the text again after
 * each edit.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
	/**
	 * The watcher reads commentEdit and submitButton straight from the fragment, so both must be
	 * set before the first edit.
	 */
	final ReporterDetailFragment fragment;

	CommentTextWatcher(ReporterDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only afterTextChanged acts; this callback and beforeTextChanged do nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Submit is enabled only while the comment is non-blank after trimming.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Reads the whole field instead of s, so text of spaces alone counts as empty.
		String content = this.fragment.commentEdit.getText().toString().trim();
		this.fragment.submitButton.setEnabled(!TextUtils.isEmpty(content));
	}
}
