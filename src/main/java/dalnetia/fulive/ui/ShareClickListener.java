/*
 * Popup action that shares the app recorded by the last long press through the share dialog,
 * creating the dialog on first use and reusing it afterwards, then closes the popup.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

class ShareClickListener implements View.OnClickListener {
    final LaunchFragment fragment;

    ShareClickListener(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses pendingIndex, which ItemLongClickListener sets on every long press.
        String appJson =
            ManagerJsonHelper
                    .appToJson((AppBean) this.fragment.pinnedItems
                            .get(this.fragment.pendingIndex));
        if (this.fragment.shareApi == null)
            this.fragment.shareApi =
                new WeixinShareDialog(this.fragment.getActivity());
        this.fragment.shareApi.show(appJson);
        this.fragment.popupWindow.dismiss();
    }
}
