/*
 * Reports a failed text upload by posting message code 119 to the activity's UI handler.
 */
package dalnetia.fulive.reporter;

import android.os.Message;

import dalnetia.fulive.comm.support.PageLoader;

class TextUploadFailureListener implements PageLoader {

    final TextPublishActivity activity;

    TextUploadFailureListener(TextPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadPage(int index, String message) {
        // index and message are ignored; only the signal itself reaches the handler.
        Message message2 = new Message();
        message2.what = 119;
        activity.uiHandler.sendMessage(message2);
    }
}
