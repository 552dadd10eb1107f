/*
 * Background thread that sends a password reset for an account to the server and posts the outcome
 * to a Handler: message 0 on success, 1 on failure. The request uses the account, the activity's
 * newPassword field read when the thread runs, and the password passed in.
 * ForgetPasswordByMailVerifyCode starts it through submitReset, and VerifyCodeCancelListener stops
 * it with cancel(). A failure carries either a resource id in arg1 or a text in obj, and the
 * receiver must handle both.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeResetThread extends Thread {
    final ForgetPasswordByMailVerifyCode owner;
    private String account;
    private String confirmPassword;
    /**
     * Checked before the request, after the reply and before posting, so a cancelled thread never
     * delivers a message.
     */
    private boolean cancelled;
    private String password;
    private Handler handler;

    public VerifyCodeResetThread(
            ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode,
            String s, String s1, String s2, Handler handler1) {
        super();
        owner = forgetpasswordbymailverifycode;
        account = s;
        password = s1;
        confirmPassword = s2;
        handler = handler1;
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
        // interrupt() sets the thread's interrupt flag, while run() stops only at its cancelled
        // checks.
        interrupt();
    }

    public void run() {
        Message message = new Message();
        if (cancelled)
            return;
        try {
            String s1 = HttpUtils.saveNewPassword(account, owner.newPassword, password);
            if (cancelled) {
                return;
            }
            // A null or empty reply becomes message 1 with the server-error resource id in arg1.
            if (s1 == null || s1.length() == 0) {
                message.what = 1;
                message.arg1 = R.string.account_server_error;
            } else {
            JSONObject result = new JSONObject(s1);
            int i = result.getInt("result");
            String msg = result.getString("message");
            // Result 0 sends the success text, 1 sends the verification-code error text, and any
            // other value forwards the server's "message" text, all in obj.
            if (i == 0) {
                message.what = 0;
                message.obj = owner
                        .getString(R.string.account_forget_password_reset_password_by_mail_sucess);
            }
            else if (i == 1) {
                message.what = 1;
                message.obj = owner
                        .getString(R.string.account_get_verification_code_error);
            } else {
                message.what = 1;
                message.obj = msg;
            }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            message.what = 1;
            message.arg1 = R.string.forget_pw_reset_password_fail;
        } catch (JSONException jsonexception) {
            message.what = 1;
            message.arg1 = R.string.forget_pw_reset_password_fail;
            jsonexception.printStackTrace();
        }
        if (!cancelled) {
            handler.sendMessage(message);
        }
    }
}
