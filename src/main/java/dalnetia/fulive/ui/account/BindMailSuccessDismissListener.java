/*
 * Dialog button listener that only closes its own dialog, whichever button index was pressed.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class BindMailSuccessDismissListener implements DialogInterface.OnClickListener {
	final BindByMail activity;

	BindMailSuccessDismissListener(BindByMail b) {
		super();
		activity = b;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
