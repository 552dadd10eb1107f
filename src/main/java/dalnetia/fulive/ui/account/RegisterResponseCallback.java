/*
 * Handles the registration reply. A status below 400 counts as success: the email and password are
 * saved under userInfoName and message 0 is posted. A higher status posts message 1 with a
 * status-specific text. The loading dialog is dismissed in every case.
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

class RegisterResponseCallback implements PageLoader {
    final RegisterByMail activity;

    RegisterResponseCallback(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void loadPage(int status, String result) {
        // While submitting is true no message is sent and nothing is saved, yet the dialog below
        // is still dismissed.
        if (!this.activity.submitting) {
            Message msg = new Message();
            // For example, 201 posts success, while 409 gets its text from DalnetiaStatusUtil for
            // the register type.
            if (status < 400) {
                msg.what = 0;
                msg.obj = this.activity.getString(R.string.account_register_success);
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("username", this.activity.email);
                keyValues.put("password", this.activity.password);
                UserPrefs.savePrefs(this.activity.context, this.activity.userInfoName, keyValues);
            } else {
                msg.what = 1;
                msg.obj = this.activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_REGISTER, status));
                Log.e("RegisterByMail", "Register error " + status);
            }
            this.activity.handler.sendMessage(msg);
        }
        this.activity.loadingDialog.dismiss();
    }
}
