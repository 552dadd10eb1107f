/*
 * When a dialog is cancelled, dismisses the activity's wait dialog held in waitDialog.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final BindByMail activity;

	DialogCancelListener(BindByMail a) {
		super();
		activity = a;
	}

	public void onCancel(DialogInterface dialog) {
		activity.waitDialog.dismiss();
	}
}
