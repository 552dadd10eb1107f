/*
 * Dialog button handler that logs the click and finishes the owning AuthenticatorActivity, so the
 * button leaves that screen rather than only closing the dialog.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;
import android.util.Log;

class AuthenticatorFinishListener implements DialogInterface.OnClickListener {
    final AuthenticatorActivity owner;

    AuthenticatorFinishListener(AuthenticatorActivity act) {
        this.owner = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("AuthenticatorActivity", "=>clickListener onClick");
        this.owner.finish();
    }
}
