/*
 * Dialog button listener that closes ModifyPassword with RESULT_OK, which tells the caller the
 * password change went through.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.content.DialogInterface;

class ModifyPasswordConfirmListener implements DialogInterface.OnClickListener {
    final ModifyPassword owner;

    ModifyPasswordConfirmListener(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        owner.setResult(Activity.RESULT_OK);
        owner.finish();
    }
}
