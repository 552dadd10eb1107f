/*
 * Gallery that turns any fling into a single step left or right, so one swipe moves exactly one
 * item.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ReporterGallery extends Gallery {

    public ReporterGallery(Context context,
                           AttributeSet attrs) {
        super(context, attrs);

    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // A finger moving rightward (e2 past e1) counts as scrolling left, toward the previous
        // item.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // A simulated D-pad key press moves one position; returning true stops the default fling
        // scroll.
        onKeyDown(keyCode, null);
        return true;
    }
}
