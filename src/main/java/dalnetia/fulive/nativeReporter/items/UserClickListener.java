/*
 * Handles a click on a comment author's avatar by posting message 0x25d to the app-wide handler
 * from BrowserApp. The message's bundle holds the author's user id and nickname, with
 * ReporterType.OTHERREPORTER as the report info type.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.BrowserApp;

class UserClickListener implements View.OnClickListener {
    final CommentListItem owner;

    UserClickListener(CommentListItem commentlistitem) {
        owner = commentlistitem;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The author is read from the owning item at click time, not captured when the listener
        // was created.
        bundle.putString("userId", owner.comment.getAuthor().getUserId());
        bundle.putSerializable("reportInfoType", ReporterType.OTHERREPORTER);
        bundle.putString("userName", owner.comment.getAuthor().getNickName());
        Message message = new Message();
        message.what = 0x25d;
        message.setData(bundle);
        BrowserApp.mAppContext.GetHandler().sendMessage(message);

    }
}
