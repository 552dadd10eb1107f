/*
 * When the registration loading dialog is cancelled, the dialog is dismissed and the shared
 * RequestManager is told to abort the registration request.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

import dalnetia.fulive.comm.account.RequestManager;

class SecondRegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterSecondByPhone activity;

    SecondRegisterCancelListener(RegisterSecondByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadingDialog.dismiss();
        // 取消操作
        RequestManager.getInstance().cancelRegister();
    }
}
