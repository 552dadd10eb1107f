/*
 * Closes the user agreement screen by finishing it when the bound view is clicked.
 */
package dalnetia.fulive.ui;

import android.view.View;

class UserAgreementCloseListener implements View.OnClickListener {
    final UserAgreement agreement;

    UserAgreementCloseListener(UserAgreement agreement) {
        this.agreement = agreement;
    }

    @Override
    public void onClick(View view) {
        this.agreement.finish();
    }
}
