/*
 * Page-load callback that posts message 126, so the plaza handler refills the sub-app list on the
 * UI thread.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.comm.support.PageLoader;

class SubAppsCallback implements PageLoader {
    final PlazaFragment plaza;

    SubAppsCallback(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void loadPage(int childTag, String parent) {
        plaza.uiHandler.sendEmptyMessage(126);
    }
}
