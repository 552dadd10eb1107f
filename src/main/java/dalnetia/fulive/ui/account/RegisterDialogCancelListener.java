/*
 * When the registration loading dialog is cancelled, it dismisses that dialog and asks the shared
 * RequestManager to cancel the registration request.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

import dalnetia.fulive.comm.account.RequestManager;

class RegisterDialogCancelListener implements DialogInterface.OnCancelListener {
    final RegisterByMail activity;

    RegisterDialogCancelListener(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.loadingDialog.dismiss();
        RequestManager.getInstance().cancelRegister();
    }
}
