/*
 * Sends a registration verification mail for the login activity's username and password on a
 * worker thread. The outcome is posted to the activity's handler as a message with what = 5 and a
 * result string in obj.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

import org.json.JSONObject;

/**
 * 这是一个后台线程，用来发送注册邮件。
 */
class SendRegisterMailThread extends Thread {

    final RegisterDialogClickListener parent;

    SendRegisterMailThread(RegisterDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        // The message is obtained before the request, so the finally block can post it on every
        // path, including failures.
        Message msg = parent.activity.handler.obtainMessage(5);

        try {
            String result = HttpUtils.sendVerifyEmail(parent.activity.activityContext, parent.activity.username, parent.activity.password);

            if (result == null || result.length() == 0) {
                msg.obj = parent.activity.getString(R.string.account_registerpage_send_mail_faile);
            } else {
                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.getInt("result");

                // A result of 0 selects the success string and 59 selects the send_mail_already
                // string. Any other code, an empty reply or an exception selects the failure
                // string.
                if (ret == 0) {
                    msg.obj = parent.activity.getString(R.string.account_registerpage_send_mail_success);
                } else if(ret == 59){
                    msg.obj = parent.activity.getString(R.string.account_registerpage_send_mail_already);
                } else {
                    msg.obj = parent.activity.getString(R.string.account_registerpage_send_mail_faile);
                }
            }
        } catch (Exception e) {
            msg.obj = parent.activity.getString(R.string.account_registerpage_send_mail_faile);
        }finally {
            parent.activity.handler.sendMessage(msg);
        }
    }
}
