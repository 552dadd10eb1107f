/*
 * Runs on the Timer's thread and only posts a message with what set to 1 to the lock-screen
 * activity's handler, so the handling happens on that handler's thread.
 */
package dalnetia.fulive.ui;

import android.os.Message;

import java.util.TimerTask;

class LockScreenTimerTask extends TimerTask {
    final AccountLockScreenActivity activity;

    LockScreenTimerTask(AccountLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        this.activity.handler.sendMessage(message);
    }
}
