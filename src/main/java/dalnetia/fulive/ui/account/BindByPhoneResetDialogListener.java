/*
 * Resets the BindByPhone form: it dismisses the dialog, empties both inputs when they exist and
 * calls the timer's onFinish directly, which cancels it and re-enables the get-code button.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class BindByPhoneResetDialogListener implements DialogInterface.OnClickListener {
    final BindByPhone activity;

    BindByPhoneResetDialogListener(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (activity.phoneInput != null) {
            activity.phoneInput.setText("");
        }
        if (activity.verifyCodeInput != null) {
            activity.verifyCodeInput.setText("");
        }
        if (activity.countDownTimer != null) {
            activity.countDownTimer.onFinish();
        }
    }
}
