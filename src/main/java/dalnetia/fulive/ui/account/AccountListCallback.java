/*
 * Handles the server's list of the account's login ids. It parses the reply, clears the stored
 * mail and mobile values, stores the verified ids again, and posts the outcome to the
 * NavigatorUserInfo handler. Message 3 means ids were found and stored. Message 4 covers an empty
 * reply, an empty list or a JSON parse failure. On every path shown, the progress dialog is
 * dismissed before the message is sent.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.ResponseParser;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.bean.AccountUserInfoBean;

import java.util.ArrayList;

import org.json.JSONException;

class AccountListCallback implements PageLoader {
    final NavigatorUserInfo activity;

    AccountListCallback(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void loadPage(int responseCode, String result) {
        int i = 0;
        Message message = new Message();
        // Starts at 4 so that an empty result, which skips all parsing, still reports failure to
        // the handler.
        message.what = 4;
        if (!TextUtils.isEmpty(result)) {
            try {
                ArrayList<AccountUserInfoBean> accountUserInfos = ResponseParser.parseAccountUsers(result);
                if (accountUserInfos.size() > 0) {
                    Log.e("NavigatorUserInfo", "accountUserInfos size =" + accountUserInfos.size());
                    // Both values are blanked first, so an id that is no longer returned, or no
                    // longer verified, does not remain from an earlier load.
                    UserPrefs.savePref(this.activity.context, this.activity.accountId, "mail", "");
                    UserPrefs.savePref(this.activity.context, this.activity.accountId, "mobile", "");
                    while (i < accountUserInfos.size()) {
                        String loginId = ((AccountUserInfoBean) accountUserInfos.get(i)).getId();
                        if (((AccountUserInfoBean) accountUserInfos.get(i)).isVerified()) {
                            // An id containing @ is taken as an email and anything else as a
                            // mobile number. If several verified ids of one kind arrive, the last
                            // one in the list wins, because each save overwrites the same key.
                            if (loginId.contains("@")) {
                                UserPrefs.savePref(this.activity.context, this.activity.accountId, "mail", loginId);
                            } else {
                                UserPrefs.savePref(this.activity.context, this.activity.accountId, "mobile", loginId);
                            }
                        }
                        i++;
                    }
                    Log.e("NavigatorUserInfo", "" + UserPrefs.getPref(this.activity.context, this.activity.accountId, "mail"));
                    Log.e("NavigatorUserInfo", "" + UserPrefs.getPref(this.activity.context, this.activity.accountId, "mobile"));
                    message.what = 3;
                } else {
                    message.what = 4;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message.what = 4;
            }
        }
        // Dismissed before sending, so handler cases 3 and 4 find the dialog already closed.
        this.activity.progressDialog.dismiss();
        this.activity.handler.sendMessage(message);
    }
}
