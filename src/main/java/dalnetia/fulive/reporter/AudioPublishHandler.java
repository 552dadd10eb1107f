package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the playback position and total length on the handler's thread.
 */
class AudioPublishHandler extends Handler {

    final AudioPublishActivity activity;

    AudioPublishHandler(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int messageWhat = message.what;
        switch (messageWhat) {
            case 0:
                // Pads the seconds to two digits: 7 shows as "00:07/…" and 45 as "00:45/…".
                long minutes = activity.positionSeconds / 60;
                long seconds = activity.positionSeconds % 60;
                String minutesText = (minutes < 10 ? "0" : "") + minutes + ":";
                if (seconds < 10) {
                    activity.audioTimeText.setText(minutesText + "0" + seconds + "/" + activity.durationText);
                } else {
                    activity.audioTimeText.setText(minutesText + seconds + "/" + activity.durationText);
                }
                break;
            default:
                break;
        }
    }
}
