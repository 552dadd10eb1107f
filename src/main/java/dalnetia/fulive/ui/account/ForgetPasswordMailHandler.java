/*
 * Handler that passes each message on to ForgetPasswordByMail.handleMessage, keeping only a weak
 * link to the activity.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ForgetPasswordMailHandler extends Handler {
    /**
     * Because the reference is weak, the activity can be collected while messages are pending; any
     * message arriving after that is dropped.
     */
    WeakReference mailRef;

    public ForgetPasswordMailHandler(ForgetPasswordByMail forgetpasswordmail) {
        mailRef = new WeakReference(forgetpasswordmail);
    }

    public void handleMessage(Message message) {
        ForgetPasswordByMail forgetpasswordmail =
                (ForgetPasswordByMail) mailRef.get();
        if (forgetpasswordmail != null)
            forgetpasswordmail.handleMessage(message);
    }
}
