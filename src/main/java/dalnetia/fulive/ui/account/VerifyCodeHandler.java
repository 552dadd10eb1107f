/*
 * Handler that passes each message to ForgetPasswordByMailVerifyCode.handleMessage, such as
 * VerifyCodeResetThread's results.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class VerifyCodeHandler extends Handler {
    /**
     * Weak so that a pending reset result doesn't keep a closed activity alive; such results are
     * dropped.
     */
    WeakReference codeRef;

    public VerifyCodeHandler(ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode) {
        codeRef = new WeakReference(forgetpasswordbymailverifycode);
    }

    public void handleMessage(Message message) {
        ForgetPasswordByMailVerifyCode forgetpasswordbymailverifycode =
                (ForgetPasswordByMailVerifyCode) codeRef.get();
        if (forgetpasswordbymailverifycode != null)
            forgetpasswordbymailverifycode.handleMessage(message);
    }
}
