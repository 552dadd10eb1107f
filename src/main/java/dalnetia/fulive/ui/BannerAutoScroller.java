/*
 * While the plaza fragment stays resumed, this loop sleeps five seconds and then posts message
 * 133, so the handler moves the banner pager one page on.
 */
package dalnetia.fulive.ui;

import android.os.SystemClock;

class BannerAutoScroller implements Runnable {

    final PlazaFragment plaza;

    BannerAutoScroller(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void run() {
        while (plaza.resumed) {
            // advance the banner every five seconds
            SystemClock.sleep(5000);
            plaza.uiHandler.sendEmptyMessage(133);
        }
    }
}
