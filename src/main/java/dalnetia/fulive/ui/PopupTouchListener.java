/*
 * Closes the app popup on any touch of its content view. Returning false leaves the event
 * unconsumed.
 */
package dalnetia.fulive.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final AppPopupWindow popup;

    PopupTouchListener(AppPopupWindow pw) {
        popup = pw;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.popupWindow.dismiss();
        return false;
    }
}
