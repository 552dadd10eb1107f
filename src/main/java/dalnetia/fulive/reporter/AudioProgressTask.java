/*
 * Runs on the Timer's thread, sampling the playback position in whole seconds and handing label
 * updates to the UI handler.
 */
package dalnetia.fulive.reporter;

import java.util.TimerTask;

class AudioProgressTask extends TimerTask {

    final AudioPublishActivity activity;

    AudioProgressTask(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.positionSeconds = activity.player.getCurrentPosition() / 1000;
        // Only posts while the position is below the total; with a 5 s total, positions 0 to 4
        // post updates and 5 cancels the timer.
        if (activity.positionSeconds < activity.durationSeconds) {
            activity.handler.sendEmptyMessage(0);
        }
        if (activity.positionSeconds == activity.durationSeconds) {
            activity.timer.cancel();
        }
    }
}
