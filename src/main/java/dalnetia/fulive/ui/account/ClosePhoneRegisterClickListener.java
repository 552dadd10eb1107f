/*
 * Closes the first phone registration screen when clicked, without setting a result.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class ClosePhoneRegisterClickListener implements View.OnClickListener{
    final RegisterFirstByPhone activity;

    ClosePhoneRegisterClickListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
