/*
 * Dismisses the BindByMail dialog when it is cancelled; no request is stopped and no activity
 * state changes.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class BindByMailCancelListener implements DialogInterface.OnCancelListener {
    final BindByMail activity;

    BindByMailCancelListener(BindByMail activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
