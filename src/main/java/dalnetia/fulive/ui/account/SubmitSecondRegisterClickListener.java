/*
 * On click, starts the second-step registration with the activity's username and country code.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class SubmitSecondRegisterClickListener implements View.OnClickListener {
    final RegisterSecondByPhone activity;
    
    SubmitSecondRegisterClickListener(RegisterSecondByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.startRegistration(activity.username, activity.countryCode);        
    }
}
