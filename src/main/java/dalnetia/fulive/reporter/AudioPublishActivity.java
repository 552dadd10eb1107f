/*
 * Shows the publish screen for a recorded audio clip on top of the inherited reporter publish
 * form. onCreate registers the activity with the application and calls confirmExit. confirmExit
 * takes the clip path from the launch intent, switches the form to its audio layout, and prepares
 * a MediaPlayer with listeners for prepared, error, completion and play clicks. onDestroy cancels
 * the timer and releases the player.
 */
package dalnetia.fulive.reporter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppUtil;

import java.io.File;
import java.util.Timer;

public class AudioPublishActivity extends ReporterPublishActivity {

	String audioFilePath;
	Timer timer;
	public Handler handler = new AudioPublishHandler(this);
	int durationSeconds;
	int positionSeconds;
	String durationText;

	/**
	 * Each call starts a new Timer that runs AudioProgressTask at once and then every 1000 ms.
	 * Only the latest timer is kept for onDestroy to cancel.
	 */
	final void resetState() {
		timer = new Timer();
		timer.schedule(new AudioProgressTask(this), 0, 1000);
	}

	public void confirmExit() {
		audioFilePath = launchIntent.getExtras().getString("audioFilePath");
		setAttachments(null, audioFilePath);
		uploadText.setEnabled(true);
		textDesEdit.requestFocus();
		onlyTextLayout.setVisibility(View.GONE);
		textDesLayout.setVisibility(View.VISIBLE);
		imageGrid.setVisibility(View.GONE);
		previewImage.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		picOrAudioLayout.setVisibility(View.VISIBLE);
		audioImage.setImageResource(R.drawable.music_play);
		player = new MediaPlayer();
		try {
			// prepare() runs synchronously, so a missing or unreadable file fails here. The catch
			// block then shows the audio permission message, deletes the file and finishes the
			// screen.
			player.setDataSource(audioFilePath);
			player.prepare();
		} catch (Exception exception) {
			Toast.makeText(getApplicationContext(), R.string.audio_permiess, Toast.LENGTH_SHORT).show();
			new File(audioFilePath).delete();
			finish();
		}
		player.setOnPreparedListener(new AudioPreparedListener(this));
		player.setOnErrorListener(new AudioErrorListener(this));
		player.setOnCompletionListener(new AudioCompletionListener(this));
		audioImage.setOnClickListener(new AudioPlayClickListener(this));
	}

	@Override
	protected boolean isContentEmpty() {
		// The screen counts as empty only when the base form is empty and no audio path is set.
		return super.isContentEmpty() && !AppUtil.isNotBlank(audioFilePath);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addNamedActivity(this);
		confirmExit();
	}
}
