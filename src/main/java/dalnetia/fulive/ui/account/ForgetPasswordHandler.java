/*
 * Passes messages on to ForgetPassword.handleResponse through a weak reference, so queued messages
 * don't keep a destroyed activity in memory. Once it is collected, messages are dropped.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ForgetPasswordHandler extends Handler {
    /**
     * Raw reference type, so the value has to be cast back to ForgetPassword when it is read.
     */
    WeakReference activityRef;

    public ForgetPasswordHandler(ForgetPassword activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ForgetPassword activity = (ForgetPassword) activityRef.get();

        if (activity != null) {
            activity.handleResponse(msg);
        }
    }
}
