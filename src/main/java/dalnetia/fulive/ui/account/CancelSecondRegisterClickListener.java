/*
 * On click, closes the second phone registration screen with RESULT_CANCELED, so the screen that
 * started it can tell the registration was abandoned.
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class CancelSecondRegisterClickListener implements View.OnClickListener {
    final RegisterSecondByPhone activity;
    
    CancelSecondRegisterClickListener(RegisterSecondByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.setResult(activity.RESULT_CANCELED);
        activity.finish();        
    }
}
