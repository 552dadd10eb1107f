/*
 * Main-thread handler for RegisterByMail. Message 0 shows the success dialog, message 1 shows the
 * string in obj as an error, and other codes are ignored. RegisterResponseCallback posts both
 * codes.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
    final RegisterByMail activity;

    RegisterHandler(RegisterByMail registerByMail) {
        this.activity = registerByMail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.showSuccessDialog();
                return;
            case 1:
                this.activity.showMessageDialog((String) msg.obj);
                return;
            default:
                return;
        }
    }
}
