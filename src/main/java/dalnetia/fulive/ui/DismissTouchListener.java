/*
 * Closes the launch fragment's popup on any touch of the bound view.
 */
package dalnetia.fulive.ui;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final LaunchFragment fragment;

    DismissTouchListener(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v,
            MotionEvent event) {
        fragment.dismissPopup();
        // Returning false leaves the event unconsumed, so the view still handles the touch.
        return false;
    }
}
