/*
 * Turns the registration server response into a message for RegisterSecondByPhone's stepHelper
 * handler, and on success stores the new credentials.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class SecondRegisterResultCallback implements PageLoader {
    final RegisterSecondByPhone activity;

    SecondRegisterResultCallback (RegisterSecondByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(int statuscode, String reason) {
        // The message is sent only while submitting is false, but the loading dialog is dismissed
        // either way.
        if (!activity.submitting) {
            Message message = new Message();
            // A status below 400 counts as success (what = 2), for example 200. A status such as
            // 409 gives what = 3, with a register-specific error text looked up from the status.
            if (statuscode < 400) {
                message.what = 2;
                message.obj = activity.getString(R.string.account_register_success);

                Map<String, String> data = new HashMap<String, String>();
                data.put("username", activity.username);
                data.put("password", activity.password);

                // On success, the username and password are saved in the preferences named by
                // userInfoName.
                UserPrefs.savePrefs(activity.context, activity.userInfoName, data);
            } else {
                message.what = 3;
                message.obj = activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_REGISTER, statuscode));
                Log.e(RegisterSecondByPhone.secondLogTag, "Register error " + statuscode);
            }

            activity.stepHelper.sendMessage(message);
        }
        activity.loadingDialog.dismiss();
    }
}
