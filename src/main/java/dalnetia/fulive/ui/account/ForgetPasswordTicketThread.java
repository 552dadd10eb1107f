/*
 * Background thread that asks NetworkUtil for a forget-password ticket and posts the outcome to
 * the given handler. A non-empty response gives 11220 with an empty Bundle; an empty response or
 * any caught exception gives 11221 with a string resource id in arg1. The cancelled flag is
 * checked before the request, after it and before posting, so a cancelled run posts nothing.
 */
package dalnetia.fulive.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.network.NetworkUtil;
import dalnetia.fulive.comm.support.ErrorCodeException;

import java.io.IOException;

import org.json.JSONException;

class ForgetPasswordTicketThread extends Thread {
    final ForgetPassword activity;
    /**
     * Starts false; when it is true, run returns or skips sending, so the handler never sees a
     * message.
     */
    private boolean cancelled;
    private String account = null;
    private Handler handler;

    public ForgetPasswordTicketThread(ForgetPassword activity, String account, Handler handler) {
        super();
        this.activity = activity;
        this.account = account;
        this.handler = handler;
        cancelled = false;
    }

    public void run() {
        // Created before the first check, so an early return simply discards it.
        Message msg = new Message();
        if (cancelled) {
            return;
        }

        // A leading +86 is removed only from accounts longer than 11 characters: "+86" followed by
        // 11 digits (14 characters) becomes the 11 digits, and an 11-digit number goes out
        // unchanged.
        if (account.length() > 11) {
            account = account.replace("+86", "");
        }

        try {
            // request
            String response = NetworkUtil.getForgetPasswordTicket(activity.context, account);
            Log.e("ForgetPassword", "MVerifyCodeThread result " + response);
            // response
            if (cancelled) {
                return;
            }

            // A null or empty response is treated as a server error, not as a ticket.
            if (response == null || response.length() == 0) {
                msg.what = 11221;
                msg.arg1 = R.string.account_server_error;
            } else {
                msg.what = 11220;
                // The Bundle is attached empty; the 11220 message carries no response data.
                Bundle data = new Bundle();
                msg.setData(data);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // IO and JSON failures both map to the same get-verify-code failure text.
            msg.what = 11221;
            msg.arg1 = R.string.forget_pw_get_verify_code_fail;
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = 11221;
            msg.arg1 = R.string.forget_pw_get_verify_code_fail;
        } catch (ErrorCodeException e) {
            msg.what = 11221;
            // The server's error code is mapped with the forget-password type, so the handler
            // shows a specific text, not a generic one.
            msg.arg1 = DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_FORGET_PASSWORD, e.getErrorCode());
            e.printStackTrace();
        }

        // The last check drops the result if cancellation came while the message was being built.
        if (!cancelled) {
            handler.sendMessage(msg);
        }
    }
}
