/*
 * Rechecks both fields after every edit so the login button is enabled only while the username and
 * the password both hold text.
 */
package dalnetia.fulive.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

class LoginInputWatcher implements TextWatcher {
    final AuthenticatorActivity activity;
    
    LoginInputWatcher(AuthenticatorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        Log.d("AuthenticatorActivity", "=>afterTextChanged");

        String currentUsername = activity.usernameField.getText().toString();
        String currentPassword = activity.passwordField.getText().toString();

        // Emptying the username also clears any typed password, so no password is left behind
        // without a username.
        if (TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword)) {
            activity.passwordField.setText("");
        }
        
        // Example: username "a" with an empty password disables the button, as does an empty
        // username with password "x". "a" with "x" enables it, and both empty disables it.
        if ((!TextUtils.isEmpty(currentUsername) && TextUtils.isEmpty(currentPassword)) ||
                (TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword))) {
            activity.loginButton.setEnabled(false);
        } else if (!TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword)) {
            activity.loginButton.setEnabled(true);
        } else if (TextUtils.isEmpty(currentUsername) && TextUtils.isEmpty(currentPassword)) {
            activity.loginButton.setEnabled(false);
        }
        Log.d("AuthenticatorActivity", "<=afterTextChanged");
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
