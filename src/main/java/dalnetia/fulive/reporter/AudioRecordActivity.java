/*
 * Records a microphone clip to an MP4 file and hands its path to AudioPublishActivity.
 * prepareRecorder configures the MediaRecorder, createFilePath creates a timestamped file on
 * external storage, and startRecording starts capture and the volume icon refresh. startTimeCount
 * starts a Timer that ticks every timerPeriod ms. handleRelease uses the tick count and the cancel
 * hints to choose between a delayed AudioRecordSendTask and handler messages 1 and 2. onDestroy
 * cancels the timer and releases the recorder.
 */
package dalnetia.fulive.reporter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;

public class AudioRecordActivity extends Activity {

	private ImageView volumeIcon;
	private MediaRecorder recorder = new MediaRecorder();
	private String audioDirPath = null;
	private String audioFilePath = null;
	private Button recordButton;
	ProgressBar progressBar;
	TextView slideCancelText;
	TextView looseCancelText;
	/**
	 * True until startRecording runs, and set back by a successful stopRecording. The volume
	 * refresh is reposted, and handleRelease acts, only while it is false.
	 */
	Boolean recordingStopped = true;
	Boolean tooShort = false;
	int elapsedTime = 0;
	/**
	 * Limit in timer ticks. It is also the progress bar maximum, and handleRelease checks
	 * elapsedTime against it for equality.
	 */
	int maxDuration = 600;
	/*
	 * 用timer实现录音进度
	 */
	Timer timer;
	/**
	 * Tick length in ms. handleRelease divides 2000 and 3000 by it, which gives thresholds of 10
	 * and 15 ticks.
	 */
	private int timerPeriod = 200;
	private final int sampleInterval = 2;
	boolean locked = false;
	/**
	 * Set by prepareRecorder and stopRecording. A zero-length file only shows the permission toast
	 * while this is still true, so repeated failures toast once.
	 */
	boolean recordOk = true;
	File audioFile;
	public Handler handler = new AudioRecordHandler(this);
	private int amplitudeScale = 1;
	private int refreshDelay = 200;
	private Runnable amplitudeRunnable = new AudioRecordStopTask(this);

	final void handleRelease() {
		if (!this.locked) {
			if (this.timer != null) {
				this.timer.cancel();
			}
			if (!recordingStopped) {
				if (looseCancelText.getVisibility() == View.VISIBLE
						&& slideCancelText.getVisibility() == View.GONE) {
					if (elapsedTime == maxDuration) {
						handler.sendEmptyMessage(1);
					} else {
						hideCancelHints();
						// Same 10-tick threshold as in the other branch. Under 2000 / 200 = 10
						// ticks the stop is scheduled with a 1000 ms delay instead of being sent
						// as message 2.
						if (elapsedTime < 2000 / timerPeriod) {
							scheduleRecordStop();
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				} else {
					// In this branch, under 10 ticks is delayed; 10 to 14 ticks sends message 2;
					// 15 and over sends message 1.
					if (elapsedTime < 2000 / timerPeriod) {
						hideCancelHints();
						scheduleRecordStop();
					} else if (2000 / timerPeriod <= elapsedTime
							&& elapsedTime < 3000 / timerPeriod) {
						hideCancelHints();
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	final void updateVolumeIcon() {
		if (recorder != null) {
			double amplitude = (double) recorder.getMaxAmplitude()
					/ amplitudeScale;
			// Converts the peak amplitude to decibels relative to 1. For example, 5000 gives 20 *
			// log10(5000) ≈ 73.98, truncated to 73, which selects record_3. Any peak of 1 or less
			// maps to 0, and levels under 70 mean a peak below about 3162.
			int i = (amplitude > 1.0D) ? ((int) (20.0D * Math.log10(amplitude)))
					: 0;

			if (i < 70) {
				this.volumeIcon.setImageResource(R.drawable.record_1);
			} else if (i >= 70 && i < 72) {
				this.volumeIcon.setImageResource(R.drawable.record_2);
			} else if (i >= 72 && i < 74) {
				this.volumeIcon.setImageResource(R.drawable.record_3);
			} else if (i >= 74 && i < 76) {
				this.volumeIcon.setImageResource(R.drawable.record_4);
			} else if (i >= 76) {
				this.volumeIcon.setImageResource(R.drawable.record_5);
			}
			if (!recordingStopped) {
				handler.postDelayed(amplitudeRunnable, refreshDelay);
			}
		}
	}

	private void hideCancelHints() {
		looseCancelText.setVisibility(View.GONE);
		slideCancelText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(maxDuration);
	}

	private void scheduleRecordStop() {
		handler.postDelayed(new AudioRecordSendTask(this), 1000);
	}

	final boolean prepareRecorder() {
		try {
			// MediaRecorder needs the source, then the output format, then the encoder, in this
			// order. Any failure here is reported as the audio permission message.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			this.recordOk = true;
		} catch (Exception exception) {
			this.recordOk = false;
			Toast.makeText(getApplicationContext(), R.string.audio_permiess, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	final void createFilePath() {
		Log.i("lhh", "----createFilePath begin");
		// Without mounted external storage nothing is created, and audioFile and audioFilePath
		// stay null unless an earlier call set them. In that case startRecording skips
		// setOutputFile.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				audioDirPath = Environment.getExternalStorageDirectory() + "/Fulive_audios/";
				File audioDirFile = new File(audioDirPath);
				if (!audioDirFile.exists()) {
					audioDirFile.mkdir();
				}
				// The 14-digit timestamp is accurate to the second, giving names of the form
				// audio_<timestamp>.mp4.
				SimpleDateFormat formate = new SimpleDateFormat("yyyyMMddHHmmss");
				String str = formate.format(Long.valueOf(System.currentTimeMillis()));
				audioFilePath = audioDirPath + "audio_" + str + ".mp4";
				this.audioFile = new File(audioFilePath);
				audioFile.createNewFile();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		Log.i("lhh", "----createFilePath end");
	}

	final void startRecording() {
		recordingStopped = false;
		try {
			if (audioFile != null){
				recorder.setOutputFile(audioFile.getAbsolutePath());
			}
			recorder.prepare();
			recorder.start();
			updateVolumeIcon();
		} catch (Exception exception) {
			exception.printStackTrace(); // Record error
			recorder.reset();
		}
	}

	final void startTimeCount() {
		progressBar.setVisibility(View.VISIBLE);
		Log.i("lhh", "----timeCount begin");
		elapsedTime = 0;
		timer = new Timer();
		timer.schedule(new AudioRecordTimerTask(this), 0L, timerPeriod);
	}

	final void stopRecording() {
		if (recorder != null) {
			try {
				recorder.setOnErrorListener(null);
				recorder.setPreviewDisplay(null);
				// stop throws a RuntimeException when no valid audio was captured. The catch turns
				// that into recordOk false and a recorder reset.
				recorder.stop();
				recordingStopped = true;
				// A file that exists but holds no data means nothing was captured, so it is
				// deleted and tooShort is set.
				if (audioFile.length() == 0) {
					if (recordOk) {
						recordOk = false;
						Toast.makeText(getApplicationContext(),
								R.string.audio_permiess, Toast.LENGTH_SHORT)
								.show();
					}
					audioFile.delete();
					tooShort = true;
				} else {
					recordOk = true;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				recordOk = false;
				recorder.reset();
			}
		} else {
			Log.i("lhh", "myRecorder is null");
		}
	}

	final void startPublishActivity() {
		Log.i("lhh", "----startActivity");
		// Passes the path under audioFilePath, the key AudioPublishActivity reads. The recorder
		// screen then finishes, so Back does not return to it.
		Intent intent = new Intent(this, AudioPublishActivity.class);
		intent.putExtra("type", "onRepRecord");
		intent.putExtra("audioFilePath", audioFilePath);
		startActivity(intent);
		finish();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			// Nulling the field makes the null checks in updateVolumeIcon and stopRecording skip a
			// released recorder.
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_recorder);
		volumeIcon = (ImageView) findViewById(R.id.imgv_record);
		recordButton = (Button) findViewById(R.id.btn_shoot_record);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_record);
		progressBar.setMax(maxDuration);
		progressBar.setSecondaryProgress(maxDuration);
		slideCancelText = (TextView) findViewById(R.id.tv_slide_cancel);
		slideCancelText.setVisibility(View.GONE);
		looseCancelText = (TextView) findViewById(R.id.tv_loosen_cancel);
		looseCancelText.setVisibility(View.GONE);
		recordButton.setOnTouchListener(new AudioRecordTouchListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
		releaseRecorder();
	}
}
