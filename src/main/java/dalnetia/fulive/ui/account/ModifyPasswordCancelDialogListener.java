/*
 * Cancel listener for ModifyPassword's progress dialog that dismisses the dialog when it is
 * cancelled; no request is stopped here.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ModifyPasswordCancelDialogListener implements DialogInterface.OnCancelListener {
    final ModifyPassword owner;

    ModifyPasswordCancelDialogListener(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onCancel(DialogInterface dialoginterface) {
        owner.progressDialog.dismiss();
    }
}
