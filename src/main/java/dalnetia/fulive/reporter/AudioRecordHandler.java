/*
 * Finishes an audio recording on the handler's thread: message code 1 stops it and moves on to
 * publishing, and code 2 stops it and discards the file.
 */
package dalnetia.fulive.reporter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;

class AudioRecordHandler extends Handler {

    final AudioRecordActivity activity;

    AudioRecordHandler(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                activity.progressBar.setVisibility(View.GONE);
                activity.progressBar.setProgress(0);
                // Progress returns to 0 and the secondary bar is refilled to maxDuration, so the
                // bar starts full for the next recording.
                activity.progressBar.setSecondaryProgress(activity.maxDuration);
                activity.stopRecording();

                if (!activity.tooShort) {
                    activity.startPublishActivity();
                }

                // tooShort is cleared after use so the next recording is judged afresh.
                activity.tooShort = false;
                break;
            case 2:
                activity.stopRecording();
                // The file is deleted whenever it exists; the short-recording toast only shows
                // when recordOk is set.
                if (activity.audioFile.exists()) {
                    activity.audioFile.delete();
                    if (activity.recordOk) {
                        Toast.makeText(activity, R.string.record_time_short,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
