/*
 * Toggles whether a location is attached to the post.
 */
package dalnetia.fulive.reporter;

import android.os.Message;
import android.view.View;

class PositionToggleClickListener implements View.OnClickListener {

    final ReporterPublishActivity activity;

    PositionToggleClickListener(ReporterPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When on, it is turned off at once with a fixed label; turning it on is left to uiHandler
        // through message code 118, and the flag is not set here.
        if (activity.hasUploadInfo) {
            activity.positionText.setText("\u4e0d\u663e\u793a\u4f4d\u7f6e");
            activity.hasUploadInfo = false;
        } else {
            Message message2 = new Message();
            message2.what = 118;
            activity.uiHandler.sendMessage(message2);
        }
    }
}
