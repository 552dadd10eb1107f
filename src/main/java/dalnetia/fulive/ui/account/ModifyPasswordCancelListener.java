/*
 * Click listener that closes ModifyPassword with RESULT_CANCELED, so the caller sees the change as
 * abandoned.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.view.View;

class ModifyPasswordCancelListener implements View.OnClickListener {
    final ModifyPassword owner;

    ModifyPasswordCancelListener(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onClick(View view) {
        owner.setResult(Activity.RESULT_CANCELED);
        owner.finish();
    }
}
