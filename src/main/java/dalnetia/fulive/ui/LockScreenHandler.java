/*
 * Handles messages for the lock-screen activity on the handler's thread. Message 1 clears the
 * typed password and its parts, then shows a short error toast.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import dalnetia.fulive.R;

class LockScreenHandler extends Handler
{
  final AccountLockScreenActivity activity;

  LockScreenHandler(AccountLockScreenActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      this.activity.bufferInput.setText("");
      this.activity.clearPasswordParts();
      Toast.makeText(this.activity, R.string.input_locked_screen_password_error, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
    super.handleMessage(msg);
  }
}
