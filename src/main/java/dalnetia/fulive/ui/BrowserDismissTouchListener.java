/*
 * Closes the browser menu as soon as a press starts on the view.
 */
package dalnetia.fulive.ui;

import android.view.MotionEvent;
import android.view.View;

/** Browser App's on touch listener
 *
 */

class BrowserDismissTouchListener implements View.OnTouchListener {
    final BrowserApp browserApp;

    BrowserDismissTouchListener(BrowserApp aBrowserApp) {
        browserApp = aBrowserApp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                browserApp.dissmissMenu();
                break;
             }
        // Returning true for every action consumes the whole gesture, so views below never receive
        // it.
        return true;
    }
    
    
}
