/*
 * Sends a praise result as message 615, with the state as obj, to the owner's uiHandler, where
 * ReporterHandler handles it. The success flag is ignored.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

class PraiseCallback implements ResultCallback {
    final ReporterItemView owner;

    PraiseCallback(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onResult(boolean success, ReportListState state) {
        Message msg = new Message();
        msg.what = 615;
        msg.obj = state;
        owner.uiHandler.sendMessage(msg);
    }
}
