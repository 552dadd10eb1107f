/*
 * On message 132, rebuilds AppListFragment's list from dirManager for the current parentId and
 * then ends the pull-to-refresh animation. AppListLoadCallback posts this message, so the list is
 * changed on the handler's thread.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.manager.bean.AppBean;

class AppListHandler extends Handler {
    final AppListFragment fragment;

    AppListHandler(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 132) {
            // The list is rebuilt from dirManager only once an adapter exists.
            if (this.fragment.adapter != null) {
                this.fragment.appList.clear();
                this.fragment.appList.addAll(this.fragment.dirManager.getAppListByParentId(this.fragment.parentId));
                // placeholder item so the adapter shows the empty layout
                if (this.fragment.appList.size() == 0) {
                    AppBean bean = new AppBean();
                    bean.setId("nullapp");
                    this.fragment.appList.add(bean);
                }

                this.fragment.adapter.notifyDataSetChanged();
            }

            if (this.fragment.listView != null) {
                // The refresh indicator is stopped whether or not an adapter exists yet.
                this.fragment.listView.onRefreshComplete();
            }
        }

    }
}
