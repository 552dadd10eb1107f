package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
	final BindByMail activity;

	DialogDismissListener2(BindByMail b) {
		super();
		activity = b;
	}

	/**
	 * Closes only the clicked dialog; the activity stays open.
	 */
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
