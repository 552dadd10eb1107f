/*
 * Turns feedback results into UI on the handler's thread: code 1 shows a success toast and closes
 * the activity, code 2 shows a failure toast and keeps it open, and other codes do nothing.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.R;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showToast(R.string.feedback_commit_success);
                activity.finish();
                break;
            case 2:
                activity.showToast(R.string.feedback_commit_fail);
                break;
        }
    }
}
