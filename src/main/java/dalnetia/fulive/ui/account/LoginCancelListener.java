/*
 * When the login progress dialog is cancelled, for example with the back key, the shared
 * RequestManager is asked to abort the login request in flight.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

import dalnetia.fulive.comm.account.RequestManager;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final AuthenticatorActivity activity;
    
    LoginCancelListener(AuthenticatorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancelLogin();
    }
}
