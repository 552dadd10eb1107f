/*
 * Turns a forget-password reply into a message for ForgetPassword's handler. Codes below 400 count
 * as success (11222) when the body is non-empty or the code is 205; an empty body otherwise gives
 * 11223 with the server-error text. Codes of 400 and above give 11223 with a mapped resource id in
 * arg1.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.PageLoader;

class ForgetPasswordCallback implements PageLoader {
    final ForgetPassword activity;

    ForgetPasswordCallback(ForgetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(int resCode, String response) {
        Message msg = new Message();
        if (resCode < 400) {
            Log.e("ForgetPassword", String.valueOf(response));
            // For example 204 with an empty body gives 11223, while 205 with an empty body gives
            // 11222.
            if ((response != null && response.length() != 0) || resCode == 205) {
                msg.what = 11222;
            } else {
                msg.what = 11223;
                msg.arg1 = R.string.account_server_error;
            }
        } else {
            Log.e("ForgetPassword", "ForgetPassword error " + resCode);
            // Maps the failure code, for example 404, with the forget-password message type; the
            // handler receives only the resource id.
            int resourceId = DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_FORGET_PASSWORD, resCode);
            msg.what = 11223;
            msg.arg1 = resourceId;
        }

        activity.messageHandler.sendMessage(msg);
    }
}
