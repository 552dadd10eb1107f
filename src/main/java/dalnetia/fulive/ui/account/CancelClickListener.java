/*
 * Click handler that closes the BindByMail screen and reports RESULT_CANCELED to the caller.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final BindByMail activity;

	CancelClickListener(BindByMail a) {
		super();
		activity = a;
	}

	public void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
