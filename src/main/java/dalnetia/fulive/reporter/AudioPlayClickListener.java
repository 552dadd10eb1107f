/*
 * Toggles playback of the recorded audio on each tap, swapping the icon and stopping or restarting
 * progress tracking to match.
 */
package dalnetia.fulive.reporter;

import android.view.View;

import dalnetia.fulive.R;

class AudioPlayClickListener implements View.OnClickListener {

    final AudioPublishActivity activity;

    AudioPlayClickListener(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.player.isPlaying()) {
            activity.audioImage.setImageResource(R.drawable.music_play);
            activity.player.pause();
            // A cancelled java.util.Timer cannot schedule again, so progress updates stop until
            // playback is started once more.
            activity.timer.cancel();
        } else {
            activity.audioImage.setImageResource(R.drawable.music_stop);
            activity.resetState();
            activity.player.start();
        }
    }
}
