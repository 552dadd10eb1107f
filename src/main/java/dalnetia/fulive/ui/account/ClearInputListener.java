/*
 * Button handler for the nickname dialog that empties the shared nickname input; the dialog itself
 * closes as AlertDialog buttons do.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ClearInputListener implements DialogInterface.OnClickListener {
    final EditNicknameClickListener parent;

    ClearInputListener(EditNicknameClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.nicknameInput.setText("");
    }
}
