/*
 * Shares the popup's article as JSON through a Weixin share dialog, then closes the popup. The
 * dialog is created on the first share and stored on the popup so later shares reuse it.
 */
package dalnetia.fulive.nativeReporter;

import android.view.View;

import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

class ShareClickListener implements View.OnClickListener {
    final ReporterPopupWindow owner;

    ShareClickListener(ReporterPopupWindow popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        String shareData = ShareJsonBuilder.buildShareJson(this.owner.article);

        if (this.owner.shareHelper == null) {
            this.owner.shareHelper = new WeixinShareDialog(this.owner.activity);
        }

        this.owner.shareHelper.show(shareData);
        this.owner.popupWindow.dismiss();
    }
}
