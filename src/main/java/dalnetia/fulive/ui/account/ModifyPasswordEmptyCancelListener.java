/*
 * Cancel listener for a ModifyPassword dialog whose onCancel does nothing, so cancelling only
 * closes the dialog.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ModifyPasswordEmptyCancelListener implements DialogInterface.OnCancelListener {
    final ModifyPassword owner;

    ModifyPasswordEmptyCancelListener(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onCancel(DialogInterface dialoginterface) {
    }
}
