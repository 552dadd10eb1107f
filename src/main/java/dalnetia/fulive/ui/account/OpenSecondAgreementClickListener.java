/*
 * Shows the user agreement screen from the second registration step, using the activity's context
 * field as the intent's source. No result is requested.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.ui.UserAgreement;

class OpenSecondAgreementClickListener implements View.OnClickListener {
    final RegisterSecondByPhone activity;
    
    OpenSecondAgreementClickListener(RegisterSecondByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // 显示用户协议页面
        Intent intent = new Intent();
        intent.setClass(activity.context, UserAgreement.class);
        activity.startActivity(intent);        
    }
}
