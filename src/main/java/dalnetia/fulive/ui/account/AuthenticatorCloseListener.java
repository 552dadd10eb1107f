/*
 * Click listener that closes the owning AuthenticatorActivity by calling finish() each time the
 * attached view is clicked.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class AuthenticatorCloseListener implements View.OnClickListener {
    final AuthenticatorActivity owner;

    AuthenticatorCloseListener(AuthenticatorActivity authenticatoractivity) {
        owner = authenticatoractivity;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
