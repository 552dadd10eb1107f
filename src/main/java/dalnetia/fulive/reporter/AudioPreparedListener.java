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
        // Whole seconds, rounded down: 59400 ms becomes 59.
        activity.unusedValue = new Integer(activity.player.getDuration()).intValue() / 1000;
        // Clips shorter than a second still show a length of 1.
        activity.unusedValue = activity.unusedValue < 1 ? 1 : activity.unusedValue;
        // Lengths from 59 to 61 are shown as 60.
        activity.unusedValue = activity.unusedValue > 58
                && activity.unusedValue < 62 ? 60 : activity.unusedValue;
        activity.pendingText2 = CommonUtils.formatDuration(activity.unusedValue);
        activity.audioTimeText.setText(activity.pendingText2);
    }
}
