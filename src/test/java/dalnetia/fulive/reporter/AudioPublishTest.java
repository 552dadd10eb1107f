/*
 * Records a take on the audio screen, plays it back on the publish screen and publishes it, then
 * checks the server's copy of the news. record presses the button through touch and waits until
 * the activity's elapsedTime reaches the tick count. It then swaps in known bytes and releases the
 * button. Each next screen is built by follow from the intent the previous one started. Durations
 * are registered with Robolectric's media shadows, since they do not decode the recorded bytes.
 */
package dalnetia.fulive.reporter;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPublishTest {

    /**
     * Sends a single-pointer touch of the given action at x 10, with both down time and event time
     * set to now.
     */
    static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    /** Holds the record button for ticks × 200 ms; the microphone's take is the given bytes. */
    static void record(AudioRecordActivity rec, int ticks, byte[] take) throws Exception {
        View button = rec.findViewById(R.id.btn_shoot_record);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        waitFor(() -> rec.elapsedTime >= ticks);
        // The bytes are written before release, so the file handed on to publishing holds exactly
        // these bytes, and the upload is compared against them at the end.
        Files.write(rec.audioFile.toPath(), take);
        touch(button, MotionEvent.ACTION_UP, 10);
    }

    @Test
    public void recordThenPlayAndPublishAudio() throws Exception {
        // Mounts storage with no images; this test needs only the storage.
        MediaStoreFake.install(0);
        BrowserApp main = openOwnReports();
        AudioRecordActivity rec = tap(main, R.id.reporter_audio_report_tv, AudioRecordActivity.class);
        byte[] take = new byte[5000];
        record(rec, 15, take);
        String path = rec.audioFile.getPath();
        // Both the player and the metadata retriever are told the take lasts 12000 ms. So the
        // screen shows 00:12 and the news carries a totalTime of 12 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(12000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");

        AudioPublishActivity publish = follow(rec, AudioPublishActivity.class);
        assertTrue(rec.isFinishing());
        // Fires the prepared callback by hand, which is when the duration appears.
        shadowOf(publish.player).invokePreparedListener();
        TextView time = publish.findViewById(R.id.tv_audio_time);
        assertEquals("00:12", time.getText().toString());
        publish.findViewById(R.id.iv_audio_show).performClick();
        assertTrue(publish.player.isPlaying());
        // While playing, the label reads elapsed/total, so it ends with /00:12.
        waitFor(() -> time.getText().toString().endsWith("/00:12"));

        ((EditText) publish.findViewById(R.id.et_text_des)).setText("现场录音");
        publish.findViewById(R.id.tv_file_upload).performClick();
        waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());
        JSONObject n = news("现场录音");
        assertEquals("RECORD", n.getString("newsType"));
        assertEquals("12", n.getString("totalTime"));
        assertArrayEquals(take, get(n.getString("audioUrl")));
    }
}
