/*
 * Records a short portrait video with Camera and MediaRecorder. openCamera starts a preview on the
 * SurfaceView holder. startRecording creates a temp .mp4 file, unlocks the camera for a configured
 * recorder, then starts a Timer that runs VideoProgressTask every 10 ms. stopRecording stops and
 * releases the recorder and relocks the camera, while resetRecording clears the progress UI,
 * deletes the output and posts VideoRecordRunnable. The flags canRecord, lengthValid and
 * cameraLocked carry the state between these steps.
 */
package dalnetia.fulive.reporter;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class VideoRecordActivity extends Activity {
    private Camera camera;
    private SurfaceView previewView;
    private Button shootButton;
    private MediaRecorder recorder;
    private SurfaceHolder previewHolder;
    ProgressBar recordProgress;
    TextView slideCancelText, loosenCancelText;
    Timer timer;
    Handler uiHandler;
    private File outputFile = null;
    public String outputPath = null;
    public boolean recordValid = true;
    /**
     * canRecord turns false after a failed camera open or recorder setup; lengthValid turns false
     * when a stopped recording left an empty or missing file.
     */
    boolean recordReady, canRecord, lengthValid;
    /**
     * Tracks Camera.lock/unlock: MediaRecorder needs the camera unlocked, and it must be relocked
     * before the app uses it again.
     */
    private boolean cameraLocked = true;
    private boolean previewing = false;
    /**
     * Used as the progress bar's max and secondary progress.
     */
    int maxDuration = 1400;
    int elapsedTime;
    private int screenWidth, screenHeight;
    boolean recordFinished = false;

    public VideoRecordActivity() {
    	recordReady = false;
        canRecord = true;
        lengthValid = true;
        uiHandler = new VideoRecordHandler(this);
    }

    final void openCamera() {
        // A held camera is released first, because Camera.open fails while one is still held.
        if (camera != null) {
            releaseCamera();
        }
        try {
            // 打开相机
            camera = Camera.open();
            applyPortrait();
            // Rotates the preview 90 degrees to suit a portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.video_permiess, Toast.LENGTH_SHORT).show();
            canRecord = false;
            finish();
        }
    }

    private void applyPortrait() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");
            camera.setParameters(params);
        }
    }

    /**
     * Does nothing unless a camera is held.
     */
    final void releaseCamera() {
        if (camera != null) {
            try {
                // Preview is stopped before release. If any step throws, the activity finishes and
                // the camera field stays set.
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                previewing = false;
            } catch (Exception ex) {
                finish();
            }
        }
    }

    private void createOutputFile() {
        // mkdirs creates the folder on first use. createTempFile gives each recording a unique
        // name starting with "recording".
        File staging = new File(Environment.getExternalStorageDirectory()
                + "/Fulive_videos/");
        if (!staging.exists()) {
            staging.mkdirs();
        }
        try {
            outputFile = File.createTempFile("recording", ".mp4", staging);
            outputPath = outputFile.getAbsolutePath();
            return;
        } catch (IOException e) {
            return;
        }
    }

    private void startRecorder() {
        recorder = new MediaRecorder();
        recorder.reset();

        // The recorder may use the camera only after unlock, and cameraLocked records that for
        // stopRecording to undo.
        if (camera != null && cameraLocked == true) {
            try {
                camera.unlock();
                cameraLocked = false;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "录制失败，请重新录制！", Toast.LENGTH_SHORT).show();
                finish();

            }
            recorder.setCamera(camera);
        }
        try {
            // MediaRecorder needs this setter order: sources, then output format, then encoders,
            // size and output file, all before prepare.
            recorder.setPreviewDisplay(previewHolder.getSurface());
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 320x240 video at 512 * 1024 = 524288 bits per second.
            recorder.setVideoSize(320, 240);
            recorder.setVideoEncodingBitRate(512 * 1024);
            recorder.setOrientationHint(90);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            canRecord = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            canRecord = false;
            Toast.makeText(getApplicationContext(), R.string.video_permiess, Toast.LENGTH_SHORT).show();
        }
        // A failure in prepare or start clears canRecord, which keeps startTimer from scheduling
        // the progress task.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            canRecord = false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            canRecord = false;
        } catch (Exception e) {
            e.printStackTrace();
            canRecord = false;
        }
    }

    private void startTimer() {
        // A new Timer is created even when nothing is scheduled; with canRecord true the task runs
        // immediately and then every 10 ms on the timer's thread.
        elapsedTime = 0;
        timer = new Timer();
        if (canRecord) {
            timer.schedule(new VideoProgressTask(this), 0, 10);
        }
    }

    final void resetRecording() {
        // The too-short toast appears only when the release-to-cancel hint is hidden and recording
        // was possible.
        if (loosenCancelText.getVisibility() != View.VISIBLE && canRecord) {
            Toast.makeText(this, "拍摄时间太短！", Toast.LENGTH_SHORT).show();
        }
        loosenCancelText.setVisibility(View.GONE);
        slideCancelText.setVisibility(View.GONE);
        recordProgress.setVisibility(View.GONE);
        recordProgress.setProgress(0);
        // Progress returns to 0 and the secondary bar to full before the output file is deleted.
        recordProgress.setSecondaryProgress(maxDuration);
        if (getOutputFile() != null) {
            getOutputFile().delete();
        }
        // The follow-up runnable goes through the UI handler rather than running inline.
        uiHandler.post(new VideoRecordRunnable(this));
    }

    /**
     * Order matters: the file must exist before the recorder is configured, and the recorder must
     * be set up before startTimer reads canRecord.
     */
    public void startRecording() {
        recordProgress.setVisibility(View.VISIBLE);
        lengthValid = true;
        createOutputFile();
        startRecorder();
        startTimer();
    }

    public void stopRecording() {
        // Does nothing when no recorder exists, so extra calls are harmless.
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            try {
                // stop() throws when no valid data was captured, and that is only printed.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Blocks the calling thread for 200 ms before the output file's length is checked.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (outputFile == null || outputFile.length() == 0) {
                lengthValid = false;
            }
            recorder.reset();
            recorder.release();
            recorder = null;

            // 重新锁定相机
            if (camera != null && cameraLocked == false) {
                // Relocked so the preview and the next recording can use the camera again.
                camera.lock();
                cameraLocked = true;
            }

        }

    }

    public int getElapsed() {
        return elapsedTime;
    }

    public File getOutputFile() {
        return outputFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);

        // The preview surface is sized to the full screen in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        recordReady = true;
        previewView = (SurfaceView) findViewById(R.id.surfaceview);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        previewView.setLayoutParams(params);
        previewHolder = previewView.getHolder();
        previewHolder.addCallback(new VideoSurfaceCallback(this));
        // Push buffers were required for camera preview surfaces on old platform versions; newer
        // versions ignore this call.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        shootButton = (Button) findViewById(R.id.btn_shoot_video);
        recordProgress = (ProgressBar) findViewById(R.id.progressBar_video);
        recordProgress.setMax(maxDuration);
        recordProgress.setSecondaryProgress(maxDuration);

        slideCancelText = (TextView) findViewById(R.id.tv_slide_cancel);
        slideCancelText.setVisibility(View.GONE);
        loosenCancelText = (TextView) findViewById(R.id.tv_loosen_cancel);
        loosenCancelText.setVisibility(View.GONE);

        shootButton.setOnTouchListener(new VideoRecordTouchListener(this));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress task so it does not run after the activity is gone.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopens the camera on return from the stopped state; openCamera releases any camera
        // still held first.
        openCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
            // Stops any recording in progress whenever state is saved.
            stopRecording();
    }
}
