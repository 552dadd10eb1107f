/*
 * On confirm, dismisses the dialog and starts a SendRegisterMailThread. The thread reads the
 * activity through this listener and reports back through the activity's handler.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;
import android.util.Log;

class RegisterDialogClickListener implements DialogInterface.OnClickListener {
    final AuthenticatorActivity activity;

    RegisterDialogClickListener(AuthenticatorActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("AuthenticatorActivity", "=>showRegisterDialog...onClick");
        dialog.dismiss();

        Thread thread = new SendRegisterMailThread(this);
        thread.start();
    }
}
