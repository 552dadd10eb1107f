/*
 * Handles clicks on the txt_weixin_pyq view of WeixinShareDialog: passes the dialog's current
 * share text to AppUtil.shareJson with target 0, then dismisses the dialog.
 */
package dalnetia.fulive.ui.wxapi;

import android.view.View;

import dalnetia.fulive.comm.support.AppUtil;

class WeixinTimelineClickListener implements View.OnClickListener {

    final WeixinShareDialog owner;

    WeixinTimelineClickListener(WeixinShareDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new AppUtil().shareJson(owner.activity, owner.shareText, 0);
        owner.dialog.dismiss();
    }
}
