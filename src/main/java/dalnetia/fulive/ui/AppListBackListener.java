/*
 * Forwards a click to the hosting activity's back handling, so the list's back control acts like
 * the back key.
 */
package dalnetia.fulive.ui;

import android.view.View;

class AppListBackListener implements View.OnClickListener {
    final AppListFragment fragment;

    AppListBackListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
