/*
 * Forwards messages to an AuthenticatorActivity's handleMessage while holding the activity only
 * through a weak reference. A pending message therefore does not keep a finished activity in
 * memory.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

final class AuthenticatorHandler extends Handler {
    WeakReference activityRef;

    public AuthenticatorHandler(AuthenticatorActivity activity) {
        Log.d("AuthenticatorActivity", "=>MyHandler");

        this.activityRef = new WeakReference(activity);

        Log.d("AuthenticatorActivity", "<=MyHandler");
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("AuthenticatorActivity", "=>MyHandler handleMessage");

        AuthenticatorActivity activity = (AuthenticatorActivity) activityRef.get();

        // Once the activity has been garbage collected, the message is dropped.
        if (activity != null) {
            activity.handleMessage(msg);
        }

        Log.d("AuthenticatorActivity", "<=MyHandler handleMessage");
    }
}
