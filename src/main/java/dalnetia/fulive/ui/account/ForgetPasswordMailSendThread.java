/*
 * Background thread that asks the server to mail a password-reset code for one address and reports
 * the result to a Handler as message 12000 on success or 12001 on failure. ForgetPasswordByMail
 * starts it, and its cancel listener calls cancel(). The thread reads the activity's context and
 * strings but sends its result only through the handler. Callers must read a failure from either
 * arg1, a string resource id, or obj, a ready message text.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordMailSendThread extends Thread {
    final ForgetPasswordByMail owner;
    /**
     * Checked before the request, after it returns and before posting, so a cancel at any of these
     * points keeps the result from reaching the handler.
     */
    private boolean cancelled;
    private String email = null;
    private Handler handler;

    public ForgetPasswordMailSendThread(ForgetPasswordByMail forgetpasswordmail,
                                        String s, Handler handler1) {
        super();
        owner = forgetpasswordmail;
        email = s;
        handler = handler1;
        cancelled = false;
    }

    public void cancel() {
        cancelled = true;
        // The interrupt is sent so the thread is flagged as interrupted; run() itself still stops
        // only through the cancelled checks.
        interrupt();
    }

    public void run() {
        Message message = new Message();
        if (cancelled)
            return;
        try {
            String s = HttpUtils.requestPasswordResetCode(owner.context, email);
            Log.e("ForgetPasswordByMail", String.valueOf(s));
            if (cancelled) {
                return;
            }
            // A null or empty reply counts as a server error and sets a resource id in arg1 rather
            // than text in obj.
            if (s == null || s.length() == 0) {
                message.what = 12001;
                message.arg1 = R.string.account_server_error;
            } else {
            JSONObject result = new JSONObject(s);
            int i = result.getInt("result");
            String msg = result.getString("message");
            // Result 0 sends 12000 with the success text, 59 sends 12001 with a localized prompt,
            // and any other code sends 12001 with the server's own "message" text.
            if (i == 0) {
                message.what = 12000;
                message.obj = owner
                        .getString(R.string.account_forget_password_send_mail_verifycode_sucess);
            } else if (i == 59) {
                message.what = 12001;
                message.obj = owner
                        .getString(R.string.account_register_mail_internal_prompt);
            } else {
                message.what = 12001;
                message.obj = msg;
            }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            message.what = 12001;
            message.arg1 = R.string.forget_pw_reset_mail_fail;
        } catch (JSONException jsonexception) {
            message.what = 12001;
            message.arg1 = R.string.forget_pw_reset_mail_fail;
            jsonexception.printStackTrace();
        }
        if (!cancelled) {
            handler.sendMessage(message);
        }
    }
}
