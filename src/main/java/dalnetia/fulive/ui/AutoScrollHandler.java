/*
 * Advances the fragment's slide pager by one page each time it receives message code 134, which
 * AutoScrollRunnable posts on a timer.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final LaunchFragment fragment;

    AutoScrollHandler(LaunchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 134:
                // With an empty slide adapter nothing moves, and other message codes are ignored.
                if (this.fragment.slideAdapter.getCount() > 0) {
                    this.fragment.slidePager
                            .setCurrentItem(this.fragment.slidePager
                                    .getCurrentItem() + 1);
                    return;
                }
                break;
        }
    }
}
