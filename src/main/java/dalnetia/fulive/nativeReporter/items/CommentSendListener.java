/*
 * Turns the outcome of a comment request into messages on the CommentPoster's handler. A failed
 * call posts 0x269 with no data. A successful call whose state has loading set posts 0x268. A
 * successful call without loading posts 0x269 with state.url under commentErrInfo.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.Bundle;
import android.os.Message;

import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.model.ReportListState;

class CommentSendListener implements ResultCallback {
    final CommentPoster owner;

    CommentSendListener(CommentPoster commentPoster) {
        owner = commentPoster;
    }

    @Override
    public void onResult(boolean type, ReportListState state) {
        if (!type)
            owner.handler.sendEmptyMessage(0x269);
        else {
            if (state.loading)
                owner.handler.sendEmptyMessage(0x268);
            else {
                // Receivers of 0x269 can tell this case from the plain failure by the
                // commentErrInfo entry in the data bundle.
                Message msg = new Message();
                msg.what = 0x269;
                Bundle bundle = new Bundle();
                bundle.putString("commentErrInfo", state.url);
                msg.setData(bundle);
                owner.handler.sendMessage(msg);
            }
        }
    }
}
