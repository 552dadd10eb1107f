/*
 * Finishes a video recording on the handler's thread; both message codes stop the recorder and
 * mark it ready for a new take, and code 1 also resets the bar and moves on.
 */
package dalnetia.fulive.reporter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class VideoRecordHandler extends Handler {

    final VideoRecordActivity activity;

    VideoRecordHandler(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Setting recordValid back to true lets VideoRecordTouchListener start another
                // recording on the next press.
                activity.recordValid = true;
                activity.recordProgress.setVisibility(View.GONE);
                activity.recordProgress.setProgress(0);
                // The secondary bar is refilled to maxDuration so it starts full for the next
                // take.
                activity.recordProgress.setSecondaryProgress(activity.maxDuration);
                activity.stopRecording();

                // With a valid length this screen closes and VideoPublishActivity opens with the
                // type and the recorded file path; otherwise a fixed message is shown and the user
                // stays here.
                if (activity.lengthValid) {
                    activity.finish();
                    Intent intent = new Intent(activity, VideoPublishActivity.class);
                    intent.putExtra("type", "onRepVideo");
                    intent.putExtra("videoFilePath", activity.outputPath);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            "\u5f55\u5236\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f55\u97f3\u3001\u548c\u62cd\u7167\u6743\u9650\u662f\u5426\u5f00\u542f\uff01",
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 2:
                activity.recordValid = true;
                activity.stopRecording();
                break;
            default:
                break;
        }
    }
}
