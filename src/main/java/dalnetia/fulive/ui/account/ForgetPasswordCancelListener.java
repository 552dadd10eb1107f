/*
 * On dialog cancel it dismisses the dialog and asks the RequestManager singleton to cancel the
 * forget-password request.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

import dalnetia.fulive.comm.account.RequestManager;

class ForgetPasswordCancelListener implements DialogInterface.OnCancelListener {
    final ForgetPassword activity;

    ForgetPasswordCancelListener(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        RequestManager.getInstance().cancelForgetPassword();
    }
}
