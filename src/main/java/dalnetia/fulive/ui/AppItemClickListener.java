/*
 * Handles taps on pinned app grid items. A tap while a long-press popup is pending only clears
 * that pending state; otherwise the tapped app is serialized to JSON and opened as a native app.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final LaunchFragment fragment;

    AppItemClickListener(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
        // pendingPosition is static on LaunchFragment and is -1 when no long-press popup is
        // pending.
        if (LaunchFragment.pendingPosition != -1) {
            fragment.resetPendingPosition();
            return;
        }
        String updatedAppJsonStr =
            ManagerJsonHelper.appToJson((AppBean) fragment.pinnedItems
                    .get(position));
        fragment.browserApp.openAppJsonUrl(updatedAppJsonStr,
                AppType.NATIVEAPP);
    }
}
