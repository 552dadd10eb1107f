/*
 * Ignores the load result's code and message and always posts message 132 to the fragment's
 * handler, which rebuilds the list.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.comm.support.PageLoader;

class AppListLoadCallback implements PageLoader {
    final AppListFragment fragment;

    AppListLoadCallback(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadPage(int code, String message) {
        this.fragment.handler.sendEmptyMessage(132);
    }
}
