/*
 * Shares the popup's app by serializing it to JSON and showing it in a share dialog, then closes
 * the popup. The dialog is created on first use and kept on the popup, so later shares reuse it.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

class ShareAppListener implements View.OnClickListener {
    final AppPopupWindow dialog;

    ShareAppListener(AppPopupWindow appPopupWindow) {
        this.dialog = appPopupWindow;
    }

    @Override
    public void onClick(View view) {
        String json = ManagerJsonHelper.appToJson(this.dialog.app);
        if (this.dialog.weixinShare == null) {
            this.dialog.weixinShare = new WeixinShareDialog(this.dialog.activity);
        }

        this.dialog.weixinShare.show(json);
        this.dialog.popupWindow.dismiss();
    }
}
