/*
 * Drives the get-code button of BindByMail while the code can't be resent. Each tick disables the
 * button and shows the whole seconds left plus a counter suffix; finish restores the label, white
 * text and the enabled state.
 */
package dalnetia.fulive.ui.account;

import android.graphics.Color;
import android.os.CountDownTimer;

import dalnetia.fulive.R;

class BindByMailCountDownTimer extends CountDownTimer {
    final BindByMail activity;

    public BindByMailCountDownTimer(
            BindByMail activity,
            long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText(R.string.account_get_verification_code);
        activity.getCodeButton.setTextColor(Color.WHITE);
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59800 ms left shows as 59.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + activity.getString(R.string.account_time_counter));
        activity.getCodeButton.setTextColor(Color.BLACK);
        activity.getCodeButton.setEnabled(false);
    }
}
