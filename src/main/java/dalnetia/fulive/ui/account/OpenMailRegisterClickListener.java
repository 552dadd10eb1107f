/*
 * Switches to mail registration by starting RegisterByMail with request code 3, so its result
 * returns through RegisterFirstByPhone's onActivityResult.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

class OpenMailRegisterClickListener implements View.OnClickListener {
    final RegisterFirstByPhone activity;
    
    OpenMailRegisterClickListener(RegisterFirstByPhone activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // 跳转邮箱注册
        Intent intent = new Intent(activity, RegisterByMail.class);
        activity.startActivityForResult(intent, 3);
    }
}
