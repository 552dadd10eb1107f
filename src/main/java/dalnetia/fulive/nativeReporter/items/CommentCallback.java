/*
 * Forwards a comment result to the hosting fragment's handler as message 618, with the state as
 * obj. The success flag is not passed on.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

class CommentCallback implements ResultCallback {
    final ReporterItemView owner;

    CommentCallback(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onResult(boolean success, ReportListState state) {
        // fragmentHandler is null unless the fragment was a ReporterMainFragment or
        // ReporterDetailFragment, and then the result is dropped.
        if(owner.fragmentHandler != null) {
            Message msg = new Message();
            msg.what = 618;
            msg.obj = state;
            owner.fragmentHandler.sendMessage(msg);
        }
    }
}
