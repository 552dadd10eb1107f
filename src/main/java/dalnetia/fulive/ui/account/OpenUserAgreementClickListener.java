/*
 * Shows the user agreement screen from the first registration step, using the activity's context
 * field as the intent's source. No result is requested.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.ui.UserAgreement;

class OpenUserAgreementClickListener implements View.OnClickListener {
    final RegisterFirstByPhone activity;
    
    OpenUserAgreementClickListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity.context, UserAgreement.class);
        activity.startActivity(intent);        
    }
}
