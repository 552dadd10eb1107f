/*
 * Text watcher for the nickname input in NavigatorUserInfo's edit dialog. It turns the dialog's
 * negative button on or off and cuts the text down to a display length of 10. It runs only while
 * alertDialog is set, and it removes itself during the trim so its own deletions do not call it
 * again.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NavigatorNicknameWatcher implements TextWatcher {
    final NavigatorUserInfo owner;
    private int selectionStart;
    private int selectionEnd;

    NavigatorNicknameWatcher(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    public void afterTextChanged(Editable editable) {
        if (owner.alertDialog != null) {
            String s = editable.toString();
            // The button stays off for empty text, spaces only, or a name equal to the current
            // userName, so only a real change can be sent.
            if (TextUtils.isEmpty(s) || s.equals(owner.userName)
                    || s.trim().isEmpty())
                owner.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            else
                owner.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
            selectionStart = owner.nicknameInput.getSelectionStart();
            selectionEnd = owner.nicknameInput.getSelectionEnd();
            // Detaching first is needed because editable.delete would call afterTextChanged again.
            owner.nicknameInput.removeTextChangedListener(owner.nameWatcher);
            // Each pass deletes the character before the cursor: with the cursor at 11 and display
            // length 11, delete(10, 11) runs once, leaving length 10 and the cursor at 10.
            while (owner.getDisplayLength(editable.toString()) > 10L) {
                editable.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            owner.nicknameInput.setSelection(selectionStart);
            owner.nicknameInput.addTextChangedListener(owner.nameWatcher);
        }
    }
}
