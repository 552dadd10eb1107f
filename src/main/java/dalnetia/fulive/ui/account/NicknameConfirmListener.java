/*
 * Save button handler for the nickname dialog. It reads the typed name into nickName, clears the
 * input, and calls saveNickname only when the name differs from the one shown when the dialog
 * opened.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class NicknameConfirmListener implements DialogInterface.OnClickListener {
    final EditNicknameClickListener parent;

    NicknameConfirmListener(EditNicknameClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.nickName = this.parent.activity.nicknameInput.getText().toString();
        this.parent.activity.nicknameInput.setText("");
        // A null userName skips the save, and so does an unchanged name, so no request is sent.
        if (this.parent.activity.userName != null && !this.parent.activity.userName.equals(this.parent.activity.nickName)) {
            this.parent.activity.saveNickname();
        }
    }
}
