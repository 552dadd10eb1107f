/*
 * Plays one audio url at a time through a single shared MediaPlayer obtained from getInstance.
 * play either loads and starts a new url synchronously, or resumes when the url matches the
 * current one, ignoring case. The instance is its own completion, error and prepared listener. On
 * completion it marks completed, resets the player and sets url to "", so playing the same url
 * again loads it from scratch.
 */
package dalnetia.fulive.nativeReporter;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private static AudioPlayer instance;
	private MediaPlayer player = null;
	/**
	 * Offset in milliseconds that resume seeks to; play sets it to 0 for each new url.
	 */
	private int position = 0;
	private String url = null;
	private boolean completed = false;

	private AudioPlayer() {
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
	}

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void play(String url) {
		// A url equal to the current one, ignoring case, resumes instead of reloading.
		if ((this.url != null) && (this.url.equalsIgnoreCase(url))) {
			resume();
		} else {
			this.url = url;
			position = 0;
			try {
				if (player != null) {
					player.reset();
					player.setDataSource(this.url);
					// prepare() blocks until ready, so start() can follow directly. Failures are
					// printed and clear the url so the next play() prepares again.
					player.prepare();
					player.start();
					completed = false;
				}
			} catch (IllegalArgumentException ex) {
				this.url = null;
				ex.printStackTrace();
			} catch (SecurityException ex) {
				this.url = null;
				ex.printStackTrace();
			} catch (IllegalStateException ex) {
				this.url = null;
				ex.printStackTrace();
			} catch (IOException ex) {
				this.url = null;
				ex.printStackTrace();
			}
		}
	}

	public void resume() {
		if (player != null) {
			player.seekTo(position);
			completed = false;
			player.start();
		}
	}

	public void pause() {
		if (player != null) {
			// Rewinds before pausing, so the player sits at the start while paused.
			player.seekTo(0);
			player.pause();
		}
	}

	public void stop() {
		if (player != null) {
			player.seekTo(0);
			// reset returns the player to its idle state, and clearing url makes the next play set
			// the data source again.
			player.reset();
		}
		url = null;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public boolean isCompleted() {
		return completed;
	}

	public int getDuration() {
		return player.getDuration();
	}

	public int getPosition() {
		return player.getCurrentPosition();
	}

	public String getUrl() {
		return this.url;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
		player.reset();
		url = "";
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which marks the track completed and resets the player.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}
}
