/*
 * Closes the browser menu on press and turns the release into a click.
 */
package dalnetia.fulive.ui;

import android.view.MotionEvent;
import android.view.View;

/** Browser App's on touch listener
 *
 */

class BrowserMenuTouchListener implements View.OnTouchListener {
    final BrowserApp browserApp;

    BrowserMenuTouchListener(BrowserApp aBrowserApp) {
        browserApp = aBrowserApp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                browserApp.dissmissMenu();
                break;
            case MotionEvent.ACTION_UP:
                // Returning true for every action stops the view's own touch handling, so
                // performClick is what still fires its click listener.
                v.performClick();
                break;
        }
        return true;
    }
}
