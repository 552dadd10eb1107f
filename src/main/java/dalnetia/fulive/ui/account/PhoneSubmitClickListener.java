/*
 * On click, refreshes the next button's state through updateNextButton rather than submitting
 * anything.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class PhoneSubmitClickListener implements View.OnClickListener {
    final RegisterFirstByPhone activity;
    
    PhoneSubmitClickListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.updateNextButton();
    }
}
