/*
 * Click handler on the registration screen that opens UserAgreement with startActivity, so no
 * result comes back to RegisterByMail.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.ui.UserAgreement;

class UserAgreementListener implements View.OnClickListener {
    final RegisterByMail activity;

    UserAgreementListener(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity.context, UserAgreement.class);
        this.activity.startActivity(intent);
    }
}
