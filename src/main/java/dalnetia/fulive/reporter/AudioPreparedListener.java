/*
 * Once the player is prepared, derives the whole-second length of the audio, normalises it and
 * shows it in the time label.
 */
package dalnetia.fulive.reporter;

import android.media.MediaPlayer;

import dalnetia.fulive.nativeReporter.CommonUtils;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPublishActivity activity;

    AudioPreparedListener(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.durationSeconds = activity.player.getDuration() / 1000;
        activity.durationSeconds = activity.durationSeconds < 1 ? 1 : activity.durationSeconds;
        // Integer division truncates, then the length is clamped to at least 1 and 59 to 61 are
        // reported as 60: 450 ms gives 0 then 1, 59800 ms gives 59 then 60, and 62000 ms stays 62.
        activity.durationSeconds = activity.durationSeconds > 58
                && activity.durationSeconds < 62 ? 60 : activity.durationSeconds;
        activity.durationText = CommonUtils.formatDuration(activity.durationSeconds);
        activity.audioTimeText.setText(activity.durationText);
    }
}
