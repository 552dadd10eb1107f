/*
 * Robolectric tests of the reporter's publishing rules: a nine-photo selection cap, a picture
 * upload cancelled mid-way, an audio take rejected as too short, and an upload token that covers
 * fewer files than were attached. Each test seeds the fake media store with a number of photos and
 * opens the user's own reports through PublishFixture. It then drives the screens by tapping views
 * and following started activities. Success or failure is judged by looking up the news item by
 * its description text, which must be absent in every case here.
 */
package dalnetia.fulive.reporter;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.ui.BrowserApp;

import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static dalnetia.fulive.reporter.AudioPublishTest.touch;
import static dalnetia.fulive.reporter.PicturePublishTest.check;
import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

    @Test
    public void selectionLimitAndCancelledUpload() throws Exception {
        // Eleven photos are seeded so that ten can be checked, one more than the cap allows.
        MediaStoreFake.install(11);
        BrowserApp main = openOwnReports();
        ReporterAlbumActivity album = tap(main, R.id.reporter_pic_report_tv, ReporterAlbumActivity.class);
        // Ten checks against a cap of nine: the tenth is refused with a toast instead of being
        // added.
        for (int i = 1; i <= 10; i++) check(album, i);
        // The expected toast is built from the same format resource with 9, so the comparison
        // holds whatever the resource text is.
        String max = String.format(album.getString(R.string.public_picture_max_number), 9);
        waitFor(() -> max.equals(ShadowToast.getTextOfLatestToast()));
        // The counter reads 9/9 and the static selection holds nine, so the refused tenth check
        // left no trace.
        assertEquals("完成 ( 9/9 )", ((TextView) album.findViewById(R.id.pull_tv_total_count)).getText().toString());
        assertEquals(9, ReporterAlbumActivity.selectedPhotos.size());
        // Tapping the counter starts the publish screen with the nine selected photos.
        album.findViewById(R.id.pull_tv_total_count).performClick();

        // Cancel while the first of the nine files is on its way: nothing is published.
        PicturePublishActivity publish = follow(album, PicturePublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_text_des)).setText("取消的上传");
        // The upload runs asynchronously. The loop pumps the paused main looper one task at a time
        // until hubInfo is set, sleeping 10 ms when the looper is idle so background work can
        // post. It gives up after 10 seconds.
        publish.findViewById(R.id.tv_file_upload).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (publish.hubInfo == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The progress popup must still be open, so the cancel below hits an upload that is in
        // progress.
        assertTrue(publish.uploadPopup.isShowing());
        publish.cancelButton.performClick();
        assertFalse(publish.uploadPopup.isShowing());
        // Waiting on a condition that never holds gives late upload callbacks two seconds to run
        // before the checks.
        AppStart.waitFor(() -> false, 2000);
        // The screen stays open and no item with the description exists, so the cancel stopped
        // publishing.
        assertFalse(publish.isFinishing());
        assertNull(news("取消的上传"));
    }

    @Test
    public void tooShortRecordingIsDropped() throws Exception {
        // No photos are needed for an audio report.
        MediaStoreFake.install(0);
        BrowserApp main = openOwnReports();
        AudioRecordActivity rec = tap(main, R.id.reporter_audio_report_tv, AudioRecordActivity.class);
        View button = rec.findViewById(R.id.btn_shoot_record);
        // Holding ACTION_DOWN on the record button starts the take; touch is AudioPublishTest's
        // helper.
        touch(button, MotionEvent.ACTION_DOWN, 10);
        waitFor(() -> rec.elapsedTime >= 3);
        // The audio file gets 800 zero bytes so that it exists with content when the button is
        // released. The screen still rejects the take, deletes the file and starts no other
        // activity.
        Files.write(rec.audioFile.toPath(), new byte[800]);
        touch(button, MotionEvent.ACTION_UP, 10);
        // Advancing the paused looper by one second lets posts delayed after the release run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String tooShort = rec.getString(R.string.record_time_short);
        waitFor(() -> tooShort.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rec.audioFile.exists());
        assertNull(shadowOf(rec).getNextStartedActivity());
    }

    @Test
    public void tokenWithFewerFilesPublishesNothing() throws Exception {
        // Two photos are seeded; both are checked and attached.
        MediaStoreFake.install(2);
        BrowserApp main = openOwnReports();
        ReporterAlbumActivity album = tap(main, R.id.reporter_pic_report_tv, ReporterAlbumActivity.class);
        check(album, 1);
        check(album, 2);
        album.findViewById(R.id.pull_tv_total_count).performClick();
        PicturePublishActivity publish = follow(album, PicturePublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_text_des)).setText("少一个文件");
        // The two photos are attached; the server's token covers only one of them.
        publish.setAttachments(publish.selectedPaths, null);
        // The request asks the replacement server for an upload token for one file only. The reply
        // is fed into the activity's listener as the answer to its own token request for two
        // files.
        String reply = call(new JSONObject().put("serviceFunction", "getUpToken").put("userId", "h1")
                .put("fileType", "CAMERA").put("fileNum", 1));
        publish.apiListener.onResult(200, reply, REQUEST_TAG.REQUEST_REPORTER_UPTOKEN);
        // The single key in the reply names the upload target. The wait polls that URL until the
        // upload server holds bytes for it, treating errors as not yet uploaded.
        String key = new JSONObject(reply).getJSONObject("returnObj").getJSONArray("files").getJSONObject(0).getString("key");
        waitFor(() -> { try { return get("http://upload.example/files/" + key).length > 0; } catch (Exception e) { return false; } });
        // After the one upload, a 1.5 s wait lets any further steps run. Exactly one result is
        // recorded, the screen stays open and nothing is published.
        AppStart.waitFor(() -> false, 1500);
        assertEquals(1, publish.resultList.size());
        assertFalse(publish.isFinishing());
        assertNull(news("少一个文件"));
    }
}
