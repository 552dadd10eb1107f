/*
 * Page-load callback that posts message 127, so the plaza handler reloads the banner list from the
 * ad manager.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.comm.support.PageLoader;

class AppListCallback implements PageLoader {
    final PlazaFragment plaza;

    AppListCallback(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void loadPage(int childTag, String parent) {
        plaza.uiHandler.sendEmptyMessage(127);
    }
}
