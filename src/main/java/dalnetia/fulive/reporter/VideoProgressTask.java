/*
 * Advances the video recording clock on each Timer tick, filling the progress bar while draining
 * its secondary bar.
 */
package dalnetia.fulive.reporter;

import java.util.TimerTask;

class VideoProgressTask extends TimerTask {

    final VideoRecordActivity activity;

    VideoProgressTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.elapsedTime++;
        activity.recordProgress.incrementProgressBy(1);
        activity.recordProgress.incrementSecondaryProgressBy(-1);
        // Stops at half of maxDuration by integer division: a maxDuration of 20 or 21 ends on the
        // 10th tick and sends message 1 to finish.
        if (activity.elapsedTime == activity.maxDuration / 2) {
            activity.uiHandler.sendEmptyMessage(1);
            activity.timer.cancel();
        }
    }
}
