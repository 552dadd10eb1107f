/*
 * Turns the result code of a bind-by-mail request into a Message for the BindByMail handler. Codes
 * 200 and 205 give what=1; every other code gives what=2 with a user-facing text in obj.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.PageLoader;

class BindByMailCallback implements PageLoader {
    final BindByMail activity;

    BindByMailCallback(BindByMail activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(int resCode, final String info) {
        Message msg = new Message();
        if (resCode == 200 || resCode == 205) {
            msg.what = 1;
        } else if (resCode == AppConstants.PAGE_FAIL) {
            msg.what = 2;
            // For PAGE_FAIL, non-blank info from the server is shown as is; otherwise a generic
            // server-error text is used.
            if (AppUtil.isNotBlank(info)) {
                msg.obj = info;
            } else {
                msg.obj = activity.getString(R.string.account_server_error);
            }
        } else {
            msg.what = 2;
            // Any other code, for example 403, is mapped to a string resource through
            // DalnetiaStatusUtil using the bind-mail message type.
            msg.obj = activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_BIND_MAIL, resCode));
        }

        activity.handler.sendMessage(msg);
    }
}
