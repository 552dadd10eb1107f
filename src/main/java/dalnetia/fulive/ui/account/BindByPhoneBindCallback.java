/*
 * Handles the reply to the phone-bind request. On 200 or 205 it stores the number under the
 * "mobile" preference for the activity's uid and posts what=2. Any other code posts what=3 with a
 * mapped error text. The wait dialog is dismissed before either message is posted.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.comm.support.PageLoader;

class BindByPhoneBindCallback implements PageLoader {
    final BindByPhone activity;
    final String phoneNumber;

    BindByPhoneBindCallback(BindByPhone activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void loadPage(int resCode, final String info) {
        Message msg = new Message();
        if (resCode == 200 || resCode == 205) {
            msg.what = 2;
            msg.obj = activity.getString(R.string.account_account_bind_mobile_message_success);
            // The preference is written before the handler sees the message, so the success dialog
            // never runs ahead of the stored number.
            UserPrefs.storePref(activity.context, activity.uid, "mobile", phoneNumber);
        } else {
            msg.what = 3;
            // The failure text is resolved here with the bind message type, for example for a 409
            // reply, and the handler shows it as is.
            msg.obj = activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_BIND, resCode));
        }

        activity.waitDialog.dismiss();
        activity.handler.sendMessage(msg);
    }
}
