/*
 * Submit button handler that hides the soft keyboard attached to the mail field's window, when the
 * input method is active, and then asks BindByMail to submit.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SubmitClickListener implements View.OnClickListener {
	final BindByMail activity;

	SubmitClickListener(BindByMail a) {
		super();
		activity = a;
	}

	public void onClick(View view) {
		InputMethodManager local = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (local.isActive())
			local.hideSoftInputFromWindow(activity.mailInput.getWindowToken(), 0);
		activity.onSubmitClick();
	}
}
