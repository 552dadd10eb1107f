/*
 * Recovers the shared player after a playback error by resetting it and preparing the same audio
 * file again.
 */
package dalnetia.fulive.reporter;

import android.media.MediaPlayer;

class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final AudioPublishActivity activity;

    AudioErrorListener(AudioPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        activity.player.reset();
        try {
            activity.player.setDataSource(activity.audioFilePath);
            // prepare is synchronous; a failure is only printed, which leaves the player
            // unprepared.
            activity.player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener.
        return false;
    }
}
