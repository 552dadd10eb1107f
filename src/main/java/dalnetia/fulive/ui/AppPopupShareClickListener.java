/*
 * Share button handler for the app popup. It serialises the popup's app to JSON and shows it in a
 * share dialog, which is created on first use and then kept on the popup for reuse. It then closes
 * the popup.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

class AppPopupShareClickListener implements View.OnClickListener {
    final AppPopupWindow popup;

    AppPopupShareClickListener(AppPopupWindow pw) {
        popup = pw;
    }

    @Override
    public void onClick(View v) {
        String json = ManagerJsonHelper.appToJson(popup.app);
        if (popup.weixinShare == null) {
            popup.weixinShare = new WeixinShareDialog(popup.activity);
        }
        popup.weixinShare.show(json);
        popup.popupWindow.dismiss();
    }
}
