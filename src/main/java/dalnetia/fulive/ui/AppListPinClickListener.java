/*
 * Pins the app at a fixed list position by copying that AppBean's id, hash code, title, URL, icon
 * data and provider attribute into a new ApplicationBean for the fragment's pinManager. The add
 * happens only when ConnectionChangeReceiver reports a connection, and the row's toggles then
 * switch to the pinned look. Otherwise a network-unavailable toast appears. Each click marks the
 * fragment's pins as changed.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.io.IOException;

class AppListPinClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    /**
     * Index into appList captured when the row was bound.
     */
    final int position;
    /**
     * The toggle shown while the app is not pinned; it is hidden after a successful add.
     */
    final View unpinLayout;
    final View pinLayout;

    AppListPinClickListener(AppListAdapter adapter, int position, View unpinLayout, View pinLayout) {
        this.adapter = adapter;
        this.position = position;
        this.unpinLayout = unpinLayout;
        this.pinLayout = pinLayout;
    }

    @Override
    public void onClick(View view) {
        // Only these eight fields are copied into the new bean.
        ApplicationBean bean = new ApplicationBean();
        bean.setId(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getId());
        bean.setHashCode(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getHashCode());
        bean.setDefaultIconPath(((AppBean) this.adapter.fragment.appList.get(this.position)).getDefaultIconPath());
        bean.setTitle(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getTitle());
        bean.setUrl(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getUrl());
        bean.setProviderAttribute(((AppBean) this.adapter.fragment.appList.get(this.position)).getProviderAttribute());
        bean.setBigIconUrl(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getBigIconUrl());
        bean.setSmallIconUrl(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getSmallIconUrl());

        try {
            if (ConnectionChangeReceiver.isConnected()) {
                this.adapter.fragment.pinManager.addApp(bean);
                // The toggles switch only after addApp returns without throwing; an IOException
                // leaves them as they were.
                this.unpinLayout.setVisibility(View.GONE);
                this.pinLayout.setVisibility(View.VISIBLE);
            } else {
                // 2000 is passed to AppUtil.showToast as its duration argument.
                AppUtil.showToast((Context) this.adapter.fragment.browser, this.adapter.fragment.getString(
                        R.string.alt_network_unavailable), 2000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs after the try, so the fragment is flagged even when offline or when the add
        // threw.
        this.adapter.fragment.setPinChanged(true);
    }
}
