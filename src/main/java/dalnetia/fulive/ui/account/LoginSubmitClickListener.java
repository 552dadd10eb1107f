/*
 * Starts the login attempt through the activity's handleLogin when the submit button is clicked.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final AuthenticatorActivity activity;
    
    LoginSubmitClickListener(AuthenticatorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleLogin();
    }
}
