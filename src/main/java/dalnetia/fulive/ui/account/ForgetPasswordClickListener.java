/*
 * Opens the ForgetPassword screen from the login activity when clicked. It uses plain
 * startActivity, so no result comes back to the login activity.
 */
package dalnetia.fulive.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final AuthenticatorActivity activity;
    
    ForgetPasswordClickListener(AuthenticatorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    @SuppressLint("NewApi")
	public void onClick(View v) {
        Log.d("AuthenticatorActivity", "=>forgetClickListener onClick");
        // 跳转到找回页面
        Intent intent = new Intent(activity, ForgetPassword.class);
        activity.startActivity(intent);
    }
}
