/*
 * Receives list request results and handles only the tags AppManager permits. A good body is
 * posted to AppManager's mHandler, carrying the tag ordinal as what and the body as obj. A bad
 * reply goes to sendErrorMessage.
 */
package dalnetia.fulive.manager;

import android.os.Message;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.support.AppUtil;

class ListResultListener implements IESAPIListener {
    final AppManager appManager;

    ListResultListener(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void onResult(int nStatusCode, String strResult, REQUEST_TAG requestTag) {
        // Results for tags that are not permitted are dropped, and the listener stays registered.
        if (this.appManager.isPermitListTag(requestTag)) {
            if (AppUtil.isOkResponse(nStatusCode, strResult, requestTag)) {
                Message msg = new Message();
                msg.what = requestTag.ordinal();
                msg.obj = strResult;
                this.appManager.mHandler.sendMessage(msg);
            } else {
                this.appManager.sendErrorMessage(nStatusCode, strResult, requestTag);
            }
            // Runs after either outcome. It removes the listener stored in
            // appManager.mGetListListener.
            ESAPIListenerManager.getInstance().unregister(this.appManager.mGetListListener);
        }
    }
}
