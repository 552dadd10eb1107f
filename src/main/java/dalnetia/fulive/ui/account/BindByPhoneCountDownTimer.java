/*
 * Drives the get-code button of BindByPhone during the resend wait. Each tick disables it and
 * shows the seconds left; finish re-enables it and restores the label. Both callbacks skip the UI
 * when the button is null.
 */
package dalnetia.fulive.ui.account;

import android.graphics.Color;
import android.os.CountDownTimer;

import dalnetia.fulive.R;

class BindByPhoneCountDownTimer extends CountDownTimer {
    final BindByPhone activity;

    public BindByPhoneCountDownTimer(
            BindByPhone activity,
            long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // cancel() here stops further ticks when onFinish is called directly, as
        // BindByPhoneResetDialogListener does to end a running countdown early.
        this.cancel();

        if (activity.getCodeButton != null) {
            activity.getCodeButton.setText(activity.getString(R.string.account_get_verification_code));
            activity.getCodeButton.setTextColor(Color.WHITE);
            activity.getCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.getCodeButton != null) {
            activity.getCodeButton.setEnabled(false);
            activity.getCodeButton.setTextColor(Color.BLACK);

            // 30000 ms left shows "30" followed by the counter suffix; partial seconds are
            // truncated.
            String desc = millisUntilFinished / 1000 + activity.getString(R.string.account_time_counter);
            activity.getCodeButton.setText(desc);
        }
    }
}
