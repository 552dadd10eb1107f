/*
 * Dialog button listener that dismisses the dialog, then finishes the BindByMail activity with
 * RESULT_OK so that activity's caller receives a success result.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.content.DialogInterface;

class BindMailConfirmListener implements DialogInterface.OnClickListener {
	final BindByMail activity;

	BindMailConfirmListener(BindByMail bindByMail) {
		this.activity = bindByMail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
