/*
 * Click listener that starts the password change by calling ModifyPassword.submitChange.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class ModifyPasswordSubmitListener implements View.OnClickListener {
    final ModifyPassword owner;

    ModifyPasswordSubmitListener(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onClick(View view) {
        owner.submitChange();
    }
}
