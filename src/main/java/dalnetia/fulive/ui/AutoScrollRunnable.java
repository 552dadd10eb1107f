/*
 * Blocking loop that posts message 134 to the fragment's handler every five seconds while
 * firstLoad stays true; the first post comes after one full wait.
 */
package dalnetia.fulive.ui;

import android.os.SystemClock;

class AutoScrollRunnable implements Runnable {
    final LaunchFragment fragment;

    AutoScrollRunnable(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (fragment.firstLoad) {
            SystemClock.sleep(5000);
            fragment.handler.sendEmptyMessage(134);
        }
    }
}
