/*
 * Opens ForgetPasswordByMail for a result, using a layout resource id as the request code;
 * onActivityResult has to compare against that same id.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.R;

class ForgetPasswordNextClickListener implements View.OnClickListener {
    final ForgetPassword activity;

    ForgetPasswordNextClickListener(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForgetPasswordByMail.class);
        activity.startActivityForResult(intent, R.layout.account_forget_password);
    }
}
