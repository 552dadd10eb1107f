/*
 * Click handler for a button inside a RegisterByMail dialog. It dismisses the Dialog passed at
 * construction, since a plain View click receives no dialog argument.
 */
package dalnetia.fulive.ui.account;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final RegisterByMail activity;

    DialogDismissClickListener(RegisterByMail registerByMail, Dialog dialog) {
        this.activity = registerByMail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
