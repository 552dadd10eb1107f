/*
 * When the registration dialog is cancelled, it is dismissed. No request is aborted here.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class PhoneRegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterFirstByPhone activity;
    
    PhoneRegisterCancelListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
