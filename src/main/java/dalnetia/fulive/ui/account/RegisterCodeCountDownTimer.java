/*
 * Runs the get-code button's countdown on RegisterSecondByPhone. While it runs, the button is
 * grey, shows black text with the seconds left and cannot be clicked. When it ends, the normal
 * label, colours and clickability return.
 */
package dalnetia.fulive.ui.account;

import android.graphics.Color;
import android.os.CountDownTimer;

import dalnetia.fulive.R;

class RegisterCodeCountDownTimer extends CountDownTimer {
    final RegisterSecondByPhone activity;
    
    public RegisterCodeCountDownTimer(RegisterSecondByPhone activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
    
    @Override
    public void onFinish() {
        activity.getCodeButton.setText(activity.getString(R.string.account_get_verification_code));
        activity.getCodeButton.setTextColor(Color.WHITE);
        activity.getCodeButton.setBackgroundResource(R.drawable.account_botton_normal);
        activity.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setClickable(false);
        activity.getCodeButton.setTextColor(Color.BLACK);
        activity.getCodeButton.setBackgroundResource(R.drawable.account_botton_gray);
        // Seconds are whole numbers from integer division: 59400 ms left shows 59 followed by the
        // counter suffix string.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + activity.getString(R.string.account_time_counter));
    }
}
