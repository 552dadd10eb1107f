/*
 * Turns the codes reported around a Weixin share into user messages and statistics. onShareResult
 * handles codes from launching the share and shows a message for each failure. onWxResponse
 * handles the response that follows; on success or cancel it reports the portal operation for the
 * id read from the share JSON.
 */
package dalnetia.fulive.comm.support;

import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.PortalOperationType;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.wxapi.ShareResultCallback;

class ShareCallback implements ShareResultCallback {
    final AppUtil appUtil;
    /**
     * Holds the whole share JSON passed to shareJson, not a bare URL; its "id" field is what gets
     * reported.
     */
    final String		shareUrl;

    ShareCallback(AppUtil appUtil, String string) {
        this.appUtil = appUtil;
        this.shareUrl = string;
    }

    @Override
    public void onShareResult(int errCode) {
        Log.i("weixin", "the share errCode is " + errCode);
        // Code 0 shows nothing; 3, 4 and 5 each map to a specific message, and any other code maps
        // to a generic failure.
        switch (errCode) {
            case 0: {
                break;
            }
            case 3: {
                BrowserApp.mAppContext.showErrorMessage(R.string.weixin_not_installed);
                break;
            }
            case 4: { // version not support
                BrowserApp.mAppContext.showErrorMessage(R.string.weixin_version_not_support);
                break;
            }
            case 5: { // image not exist
                BrowserApp.mAppContext.showErrorMessage(R.string.native_image_not_exist);
                break;
            }
            default: {
                BrowserApp.mAppContext.showErrorMessage(R.string.weixin_share_fail);
                break;
            }
        }
    }

    @Override
    public void onWxResponse(int errCode) {
        Log.i("weixin", "the share errCode is " + errCode);

        // Only 0 and -2 are reported, as share and cancleShare; -4 shows a message without a
        // report, and other codes are ignored.
        switch (errCode) {
            case 0: {
                //分享到微信时，分享成功
                PortalOperationType optType = PortalOperationType.share;
                String id = appUtil.getIdFromJson(shareUrl);
                AppUtil.reportPortalOperation(id, optType);
                BrowserApp.mAppContext.showErrorMessage(R.string.weixin_share_success);
                break;
            }
            case -2: {
                //分享到微信时，用户取消分享
                PortalOperationType optType = PortalOperationType.cancleShare;
                AppUtil.reportPortalOperation(appUtil.getIdFromJson(shareUrl), optType);
                BrowserApp.mAppContext.showErrorMessage(R.string.weixin_err_user_cancle);
                break;
            }
            case -4: { // auth denied, no report
                BrowserApp.mAppContext.showErrorMessage(R.string.weixin_auth_denied);
                break;
            }
            default: {
                break;
            }
        }
    }
}
