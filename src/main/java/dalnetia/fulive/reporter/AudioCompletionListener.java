/*
 * Restores the audio player screen once playback reaches its end: the progress timer stops, the
 * button shows the play icon again and the time label goes back to the stored total duration.
 */
package dalnetia.fulive.reporter;

import android.media.MediaPlayer;

import dalnetia.fulive.R;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPublishActivity activity;

    AudioCompletionListener(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.timer.cancel();
        activity.audioImage.setImageResource(R.drawable.music_play);
        activity.audioTimeText.setText(activity.durationText);
    }
}
