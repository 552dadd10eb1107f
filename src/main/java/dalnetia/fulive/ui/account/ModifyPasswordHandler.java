/*
 * Handler that passes each message to ModifyPassword.handleMessage through a weak reference, so a
 * collected activity leaves later messages unhandled.
 */
package dalnetia.fulive.ui.account;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ModifyPasswordHandler extends Handler {
    WeakReference passwordRef;

    public ModifyPasswordHandler(ModifyPassword modifypassword) {
        passwordRef = new WeakReference(modifypassword);
    }

    public void handleMessage(Message message) {
        ModifyPassword modifypassword = (ModifyPassword) passwordRef.get();
        if (modifypassword != null)
            modifypassword.handleMessage(message);
    }
}
