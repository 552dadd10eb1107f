/*
 * Page-load callback that posts message 125, so the plaza handler rebuilds the top grid on the UI
 * thread.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.comm.support.PageLoader;

class TopAppsCallback implements PageLoader {
    final PlazaFragment plaza;

    TopAppsCallback(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void loadPage(int childTag, String parent) {
        plaza.uiHandler.sendEmptyMessage(125);
    }
}
