/*
 * Keeps the play-time label of a ReporterItemView current while its audio plays. The background
 * loop wakes each second and publishes progress, and the UI-thread callback shows the remaining
 * time. When playback is no longer playing, the task ends and the label returns to the play icon
 * and the full duration.
 */
package dalnetia.fulive.nativeReporter.items;

import android.os.AsyncTask;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.CommonUtils;

class PlayProgressTask extends AsyncTask {


    final ReporterItemView panel;

    PlayProgressTask(ReporterItemView p1) {
        panel = p1;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        // poll once a second while playing to refresh the remaining time
        while (panel.audioPlayer.isPlaying()) try {
            Thread.sleep(1000L);
            publishProgress();
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        // The returned string only records why the loop ended. onPostExecute handles both values
        // the same way.
        return panel.audioPlayer.isCompleted() ? "complete" : "stop";
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Both outcomes reset the play icon and show the total videoDuration, so the label never
        // keeps a partial countdown.
        if (obj.equals("complete") || obj.equals("stop")) {
            panel.holder.playTimeView.setBackgroundResource(R.drawable.music_play);
            panel.holder.playTimeView.setText(CommonUtils.formatDuration(panel.videoDuration));
        }
    }

    @Override
    protected void onProgressUpdate(Object aobj[]) {
        super.onProgressUpdate(aobj);
        // Remaining time is the duration minus the position, divided by 1000 with integer
        // division. For example, 90000 and 30500 give 59.
        int i = (panel.audioPlayer.getDuration() - panel.audioPlayer.getPosition()) / 1000;
        panel.holder.playTimeView.setText(CommonUtils.formatDuration(i));
    }
}
