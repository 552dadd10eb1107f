/*
 * Key handler for the nickname dialog. That dialog is built non-cancelable, so the Back key has to
 * be handled here.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EditDialogKeyListener implements DialogInterface.OnKeyListener {
    final EditNicknameClickListener parent;

    EditDialogKeyListener(EditNicknameClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK: the input is cleared and the dialog closed. Returning false
        // lets the event continue to default handling.
        if (keyCode == 4) {
            this.parent.activity.nicknameInput.setText("");
            this.parent.activity.alertDialog.dismiss();
        }
        return false;
    }
}
