/*
 * Drives one video report end to end. The record screen gets a fake surface, a held press records,
 * and bytes are written where the recorder writes its output; the release then opens the publish
 * screen. Robolectric's MediaMetadataRetriever shadow supplies a cover frame and a 3400 ms
 * duration. The test checks these as the preview image and as a view intent for playback. After
 * publishing it checks a totalTime of 3 and a video URL that serves the same bytes back.
 */
package dalnetia.fulive.reporter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import static dalnetia.fulive.reporter.AudioPublishTest.touch;
import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {

    @Test
    public void recordPreviewPlayAndPublishVideo() throws Exception {
        MediaStoreFake.install(0);
        BrowserApp main = openOwnReports();
        VideoRecordActivity rec = tap(main, R.id.reporter_video_report_tv, VideoRecordActivity.class);
        SurfaceView surface = rec.findViewById(R.id.surfaceview);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback registered on the fake holder is told of surface creation by hand;
        // canRecord is checked only after this.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        assertTrue(rec.canRecord);

        View button = rec.findViewById(R.id.btn_shoot_video);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // The press is held until getElapsed passes 310.
        waitFor(() -> rec.getElapsed() > 310);
        byte[] clip = "not really H.264, but bytes from the camera".getBytes();
        // The clip is written to outputPath before the release, so the publish screen and the
        // upload find a file there.
        Files.write(Paths.get(rec.outputPath), clip);
        touch(button, MotionEvent.ACTION_UP, 10);
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // The frame and duration are registered for the path before following to the publish
        // screen, which reads them when it builds the cover.
        ShadowMediaMetadataRetriever.addFrame(rec.outputPath, 1, frame);
        ShadowMediaMetadataRetriever.addMetadata(rec.outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3400");

        VideoPublishActivity publish = follow(rec, VideoPublishActivity.class);
        ImageView cover = publish.findViewById(R.id.iv_show);
        assertTrue(frame.sameAs(((BitmapDrawable) cover.getDrawable()).getBitmap()));
        cover.performClick();
        // Tapping the cover starts a view intent for the recorded file with type video/mp4 rather
        // than playing inside the app.
        Intent play = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(rec.outputPath)), play.getData());
        assertEquals("video/mp4", play.getType());

        ((EditText) publish.findViewById(R.id.et_text_des)).setText("现场视频");
        publish.findViewById(R.id.tv_file_upload).performClick();
        waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject n = news("现场视频");
        assertEquals("VIDEO", n.getString("newsType"));
        // 3400 ms is stored as "3": whole seconds with the fraction dropped.
        assertEquals("3", n.getString("totalTime"));
        // The uploaded video is fetched back from its URL and must equal the bytes written.
        assertArrayEquals(clip, get(n.getString("videoUrl")));
    }
}
