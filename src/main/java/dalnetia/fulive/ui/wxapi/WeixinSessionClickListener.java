/*
 * Handles clicks on the txt_weixin view of WeixinShareDialog: passes the dialog's current share
 * text to AppUtil.shareJson with target 1, then dismisses the dialog.
 */
package dalnetia.fulive.ui.wxapi;

import android.view.View;

import dalnetia.fulive.comm.support.AppUtil;

class WeixinSessionClickListener implements View.OnClickListener {

    final WeixinShareDialog owner;

    WeixinSessionClickListener(WeixinShareDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AppUtil().shareJson(owner.activity, owner.shareText, 1);
        owner.dialog.dismiss();
    }
}
