/*
 * Applies playback-progress updates on the handler's thread, writing the current position against
 * the stored total into the time label.
 */
package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.nativeReporter.CommonUtils;

class AudioPublishHandler extends Handler {

    final AudioPublishActivity activity;

    AudioPublishHandler(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int messageWhat = message.what;
        // Only message code 0, which AudioProgressTask sends, is acted on; every other code is
        // ignored.
        switch (messageWhat) {
            case 0:
                // mm:ss of the position: 7 shows as "00:07/…" and 75 as "01:15/…".
                activity.audioTimeText.setText(CommonUtils.formatDuration(activity.positionSeconds) + "/" + activity.durationText);
                break;
            default:
                break;
        }
    }
}
