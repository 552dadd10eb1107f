/*
 * Touch handler on the popup content that dismisses the popup on any touch while it is showing.
 * Returning false leaves the event unconsumed, so the touched item's own click handling still
 * runs.
 */
package dalnetia.fulive.nativeReporter;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {
    final ReporterPopupWindow owner;

    PopupDismissListener(ReporterPopupWindow popup) {
        this.owner = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //判断是否点击了别的地方，如果点击了别的地方，则让PopupWindow消失
        if (null != this.owner.popupWindow && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
        return false;
    }
}
