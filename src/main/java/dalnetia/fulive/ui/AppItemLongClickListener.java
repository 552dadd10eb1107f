/*
 * Handles a long press on a sub-app list row. It skips the header at position 0, stores the row's
 * subAppList index in pendingIndex, and opens the app action popup beside the pressed view.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.manager.bean.ApplicationBean;

class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PlazaFragment plaza;

    AppItemLongClickListener(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
            long id) {
        if (pos < 1) {
            return false;
        }
        // Row 1 maps to subAppList index 0. The index is kept on the fragment so later actions
        // know which app was pressed.
        plaza.pendingIndex = pos - 1;
        // 显示一个操作窗口
        plaza.plazaHelper.showForApp(plaza.getActivity(), v,
                (ApplicationBean) plaza.subAppList.get(plaza.pendingIndex));
        return true;
    }
}
