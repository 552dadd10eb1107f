/*
 * Handles the reply to unbinding a login id. On 200 or 205 it blanks the matching mail or mobile
 * preference and posts message 8 with a success text; otherwise it posts message 9 with a
 * status-specific error text.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.UserPrefs;

class UnbindCallback implements PageLoader {
    final NavigatorUserInfo activity;
    final String loginId;

    UnbindCallback(NavigatorUserInfo navigatorUserInfo, String str) {
        this.activity = navigatorUserInfo;
        this.loginId = str;
    }

    @Override
    public void loadPage(int responseCode, String result) {
        Message message = new Message();
        // Only these two codes count as success, so another 2xx such as 204 is treated as a
        // failure.
        if (responseCode == 200 || responseCode == 205) {
            // As in the account list parsing, an id containing @ is treated as an email and
            // anything else as a mobile number.
            if (this.loginId.contains("@")) {
                UserPrefs.storePref(this.activity.context, this.activity.accountId, "mail", "");
            } else {
                UserPrefs.storePref(this.activity.context, this.activity.accountId, "mobile", "");
            }
            Log.e("NavigatorUserInfo", "unbind-success");
            message.what = 8;
            message.obj = this.activity.getString(R.string.account_unbind_unbind_login_id_message_success);
        } else {
            Log.e("NavigatorUserInfo", "unbind-failed");
            message.what = 9;
            // For example, a 404 posts 9 with the text DalnetiaStatusUtil maps for the unbind
            // type, and handler case 9 shows it as a toast.
            message.obj = this.activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_UNBIND, responseCode));
        }
        this.activity.handler.sendMessage(message);
    }
}
