/*
 * Unpins the app at a fixed list position. It removes the app from the fragment's pinManager by
 * id, saves the pins, flags the fragment's pins as changed and switches the row's toggles to the
 * unpinned look.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.manager.bean.AppBean;

import java.io.IOException;

class UnpinClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final int position;
    final View unpinLayout;
    final View pinLayout;

    UnpinClickListener(AppListAdapter adapter, int position, View unpinLayout, View pinLayout) {
        this.adapter = adapter;
        this.position = position;
        this.unpinLayout = unpinLayout;
        this.pinLayout = pinLayout;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.pinManager.delApp(((AppBean) this.adapter.fragment.appList.get(
                this.position)).getId());

        try {
            // A failed save is only printed, and the steps below still run.
            this.adapter.fragment.pinManager.saveApp();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.adapter.fragment.setPinChanged(true);
        this.unpinLayout.setVisibility(View.VISIBLE);
        this.pinLayout.setVisibility(View.GONE);
    }
}
