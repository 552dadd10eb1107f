/*
 * Timer tick for a recording: each run adds one to elapsedTime and moves the progress bar's
 * primary progress up by one and its secondary progress down by one.
 */
package dalnetia.fulive.reporter;

import java.util.TimerTask;

class AudioRecordTimerTask extends TimerTask
{

    final AudioRecordActivity activity;

    AudioRecordTimerTask(AudioRecordActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        activity.elapsedTime ++;

        activity.progressBar.incrementProgressBy(1);
        activity.progressBar.incrementSecondaryProgressBy(-1);

        // Integer halving sets the stop point; e.g. a maxDuration of 60 or 61 stops on tick 30,
        // then sends message 1, cancels the timer and resets the count.
        if (activity.elapsedTime == activity.maxDuration / 2)
        {
            activity.handler.sendEmptyMessage(1);
            activity.timer.cancel();
            activity.elapsedTime = 0;
        }
    }

}
