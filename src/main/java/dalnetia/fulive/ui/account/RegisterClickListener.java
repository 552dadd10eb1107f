/*
 * Opens the first phone registration screen from the login activity with request code 1, so its
 * result comes back through the login activity's onActivityResult.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final AuthenticatorActivity activity;

    RegisterClickListener(AuthenticatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Log.d("AuthenticatorActivity", "=>registerClickListener onClick");

        Intent intent = new Intent(activity, RegisterFirstByPhone.class);

        activity.startActivityForResult(intent, 1);
    }
}
