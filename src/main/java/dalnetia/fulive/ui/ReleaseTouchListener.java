/*
 * Clears a pending long-press selection when the bound view reports action code 1, and never
 * consumes the touch, so normal handling continues.
 */
package dalnetia.fulive.ui;

import android.view.MotionEvent;
import android.view.View;

class ReleaseTouchListener implements View.OnTouchListener {
    final LaunchFragment fragment;

    ReleaseTouchListener(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1 && LaunchFragment.pendingPosition != -1) {
            fragment.resetPendingPosition();
        }
        return false;
    }
}
