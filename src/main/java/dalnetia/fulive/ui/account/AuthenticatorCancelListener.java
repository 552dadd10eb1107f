/*
 * Closes the dialog it is attached to and does nothing else; the stored AuthenticatorActivity is
 * kept but not used here.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class AuthenticatorCancelListener implements DialogInterface.OnClickListener {
    final AuthenticatorActivity owner;

    AuthenticatorCancelListener(AuthenticatorActivity act) {
        this.owner = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
