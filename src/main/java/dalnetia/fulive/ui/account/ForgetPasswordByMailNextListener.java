/*
 * Handles the next step of the mail-based password reset. It hides the keyboard and checks the
 * trimmed address with isMailValid. A valid address starts ForgetPasswordByMailVerifyCode with a
 * "mail" extra and finishes this screen; an invalid one does nothing here.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ForgetPasswordByMailNextListener implements View.OnClickListener {
    final ForgetPasswordByMail activity;

    ForgetPasswordByMailNextListener(ForgetPasswordByMail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //hide keyboard
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(activity.mailEdit.getWindowToken(), 0);
        }

        String mail = activity.mailEdit.getText().toString().trim();
        if (mail != null && activity.isMailValid(mail)) {
            Intent intent = new Intent();
            intent.putExtra("mail", mail);
            intent.setClass(activity.context, ForgetPasswordByMailVerifyCode.class);
            activity.startActivity(intent);
            // Finishing here means Back from the verify-code screen does not return to this one.
            activity.finish();
        }
    }
}
