/*
 * Routes each reply message to AppManager for parsing. msg.what is a REQUEST_TAG ordinal, and the
 * range it falls in picks the list or detail parser. The listener AppManager keeps for that tag
 * goes along with it.
 */
package dalnetia.fulive.manager;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;

class AppDataHandler extends Handler {
    final AppManager appManager;

    AppDataHandler(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both bounds are exclusive, so the BEGIN and END marker tags match neither branch. Those
        // markers, and any value outside both ranges, are ignored.
        if (msg.what > REQUEST_TAG.REQUEST_LIST_BEGIN.ordinal() && msg.what < REQUEST_TAG.REQUEST_LIST_END.ordinal()) {
            this.appManager.setListNetJson((String) msg.obj, msg.what, this.appManager.getDataReadyListener(msg.what));
        } else if (msg.what > REQUEST_TAG.REQUEST_DETAIL_BEGIN.ordinal() && msg.what < REQUEST_TAG.REQUEST_DETAIL_END.ordinal()) {
            this.appManager.setAppDetailNetJson((String) msg.obj, msg.what, this.appManager.getDataReadyListener(msg.what));
        }
    }
}
