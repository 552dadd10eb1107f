/*
 * Updates the BindByPhone UI for messages from its two callbacks. Code 0 comes from the code
 * request; codes 2 and 3 come from the bind request; code 1 is the code-request failure.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.R;

class BindByPhoneHandler extends Handler {
    final BindByPhone activity;

    BindByPhoneHandler(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Starts the resend countdown; dialog result code 0 makes
                // BindByPhoneResultDialogListener only dismiss the dialog.
                activity.countDownTimer.start();

                String title = activity.getString(R.string.account_get_verification_code);
                String message = (String) msg.obj;
                activity.showBindSuccessDialog(title, message, 0);
            }
            break;
            case 2: {
                // Result code 2 makes the dialog's click set RESULT_OK and finish the activity.
                activity.clearLoginInfo();

                String title = activity.getString(R.string.account_bind_bind_title);
                String message = activity.getString(R.string.account_account_bind_mobile_message_success);

                activity.showBindSuccessDialog(title, message, 2);
            }
            break;
            case 3: {
                activity.clearLoginInfo();

                String message = (String) msg.obj;
                activity.showBindFailDialog(message);
            }
            break;
            case 1: {
                // CountDownTimer.cancel does not call onFinish, so the button keeps the state of
                // its last tick.
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }

                activity.showBindFailDialog((String) msg.obj);
            }
            break;
        }
    }
}
