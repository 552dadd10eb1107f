/*
 * Handles the reply to the verification-code request for BindByPhone. Success posts what=0, which
 * makes BindByPhoneHandler start the countdown; failure posts what=1 with a text, which makes it
 * cancel the countdown.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.PageLoader;

class BindByPhoneCallback implements PageLoader {
    final BindByPhone activity;

    BindByPhoneCallback(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(int resCode, final String info) {
        Message msg = new Message();
        if (resCode == 200 || resCode == 205) {
            msg.what = 0;
            msg.obj = activity.getString(R.string.account_verify_code_has_sent);
        } else if (resCode == AppConstants.PAGE_FAIL) {
            msg.what = 1;
            // For PAGE_FAIL, non-blank server info is preferred over the generic server-error
            // text.
            if (AppUtil.isNotBlank(info)) {
                msg.obj = info;
            } else {
                msg.obj = activity.getString(R.string.account_server_error);
            }
        } else {
            msg.what = 1;
            // Other codes are mapped with the bind-mobile message type.
            msg.obj = activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_BIND_MOBILE, resCode));
        }

        activity.handler.sendMessage(msg);
    }
}
