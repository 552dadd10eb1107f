/*
 * Updates the BindByMail UI for message codes 1 to 5. BindByMailCallback sends codes 1 and 2; any
 * code outside 1 to 5 is ignored.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import dalnetia.fulive.R;

class BindByMailHandler extends Handler {
    final BindByMail activity;

    BindByMailHandler(BindByMail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Skipped while the activity is finishing, so no toast appears and the countdown
                // does not start on a closing screen.
                if (!(activity.isFinishing())) {
                    activity.waitDialog.dismiss();

                    Toast.makeText(activity.context, R.string.account_account_bind_mail_verify_code, Toast.LENGTH_SHORT).show();

                    activity.countDownTimer.start();

                }
            }
            break;
            // The text in obj comes from BindByMailCallback's failure branch and is shown through
            // showBindSuccessDialog.
            case 2: {
                activity.waitDialog.dismiss();

                activity.showBindSuccessDialog((String) msg.obj);
            }
            break;
            // Passes the bind-mail success string to showBindFailDialog, and does so only while
            // the activity is not finishing.
            case 3: {
                activity.dismissLoading();
                if (!(activity.isFinishing())) {
                    activity.waitDialog.dismiss();

                    String message = activity.getString(R.string.account_account_bind_mail_message_success);
                    activity.showBindFailDialog(message);
                }
            }
            break;
            case 4: {
                activity.dismissLoading();

                // This is the only case that checks waitDialog for null; the other cases call
                // dismiss on it directly.
                if (activity.waitDialog != null) {
                    activity.waitDialog.dismiss();
                }

                activity.showBindSuccessDialog((String) msg.obj);
            }
            break;
            case 5: {
                // Shows a fixed error string through showBindSuccessDialog and ignores msg.obj.
                activity.waitDialog.dismiss();

                String message = activity.getString(R.string.account_account_bind_mail_message_error);
                activity.showBindSuccessDialog(message);
            }
            break;
        }
    }
}
