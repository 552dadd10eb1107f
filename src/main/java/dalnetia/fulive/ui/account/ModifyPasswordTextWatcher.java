/*
 * Text watcher that enables ModifyPassword's confirm button only while the old, new and confirm
 * password fields all hold text. It reads all three fields on each change, so one instance can be
 * attached to each field.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ModifyPasswordTextWatcher implements TextWatcher {
    final ModifyPassword owner;

    ModifyPasswordTextWatcher(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                  int k) {
    }

    public void afterTextChanged(Editable editable) {
        String s = owner.oldPasswordEdit.getText().toString();
        String s1 = owner.newPasswordEdit.getText().toString();
        String s2 = owner.confirmPasswordEdit.getText().toString();
        // Only emptiness is checked here; a single space counts as text, and matching of new and
        // confirm is left to other code.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)
                || TextUtils.isEmpty(s2)) {
            owner.confirmButton.setEnabled(false);
        } else {
            owner.confirmButton.setEnabled(true);
        }
    }
}
