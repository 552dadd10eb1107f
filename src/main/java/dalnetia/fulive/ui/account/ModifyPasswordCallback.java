/*
 * Receives the password-change response through PageLoader.loadPage and turns its status code into
 * message 0 for success or message 1 for failure, sent to ModifyPassword's handler.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.PageLoader;

class ModifyPasswordCallback implements PageLoader {
    final ModifyPassword owner;

    @Override
    public void loadPage(int i, String s) {
        Message message = new Message();
        if (i == 205) {
            message.what = 0;
            message.obj = owner
                    .getString(R.string.account_modify_password_sucess);
        } else {
            message.what = 1;
            // For example, status 462 gives the register-specific 462 resource id, while 500 gives
            // the general server-error id; both go in arg1.
            message.arg1 = i == 462 ? R.string.dalnetia_status_code_462_for_register : R.string.account_server_error;
        }
        if (owner.handler != null)
            owner.handler.sendMessage(message);
    }

    ModifyPasswordCallback(ModifyPassword modifypassword) {
        owner = modifypassword;
    }
}
