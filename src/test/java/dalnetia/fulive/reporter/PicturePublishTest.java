/*
 * Covers choosing photos in the album and publishing them, cancelling while they are compressed,
 * an album with no external storage, and paging the album on pull-up. pickTwo opens the album from
 * my reports, checks tiles 1 and 3 and confirms. Publishing is verified by fetching the news from
 * the server and comparing each uploaded image with the file on disk. Album tile 0 is the camera,
 * so tile i shows MediaStoreFake image i − 1.
 */
package dalnetia.fulive.reporter;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturePublishTest {

    /** Taps the check box of album tile i (0 is the camera tile). */
    static void check(ReporterAlbumActivity album, int i) {
        // Builds the tile straight from the adapter with a throwaway GridView as parent and clicks
        // its check box, so no scrolling of the real grid is needed.
        ListAdapter a = album.adapter;
        a.getView(i, null, new GridView(album)).findViewById(R.id.id_item_select).performClick();
    }

    /** My reports → 图片 → the album's first and third photos → 完成. */
    static ReporterAlbumActivity pickTwo(BrowserApp main) throws Exception {
        ReporterAlbumActivity album = tap(main, R.id.reporter_pic_report_tv, ReporterAlbumActivity.class);
        // Four tiles means the camera plus the three installed photos; tiles 1 and 3 pick photos 0
        // and 2.
        assertEquals(4, album.adapter.getCount());
        check(album, 1);
        check(album, 3);
        // The counter must read 2 of 9 before it is tapped to confirm the choice.
        waitFor(() -> "完成 ( 2/9 )".equals(((TextView) album.findViewById(R.id.pull_tv_total_count)).getText().toString()));
        album.findViewById(R.id.pull_tv_total_count).performClick();
        return album;
    }

    @Test
    public void pickTwoPhotosAndPublishThem() throws Exception {
        List<String> photos = MediaStoreFake.install(3);
        ReporterAlbumActivity album = pickTwo(openOwnReports());
        PicturePublishActivity publish = follow(album, PicturePublishActivity.class);
        // Three cells for two photos: the grid holds one more cell than there are photos.
        assertEquals(3, ((GridView) publish.findViewById(R.id.gv_selectImg_show)).getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.et_text_des)).setText("两张现场照片");
        publish.findViewById(R.id.tv_file_upload).performClick();
        waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful publish closes both the publish screen and the album that opened it.
        assertTrue(publish.isFinishing() && album.isFinishing());

        JSONObject n = news("两张现场照片");
        assertEquals("CAMERA", n.getString("newsType"));
        JSONArray urls = n.getJSONArray("imageUrlList");
        assertEquals(2, urls.length());
        // URLs follow the pick order, so the first must equal photo 0 and the second photo 2, byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(photos.get(0))), get(urls.getString(0)));
        assertArrayEquals(Files.readAllBytes(Paths.get(photos.get(2))), get(urls.getString(1)));
    }

    @Test
    public void cancelWhilePhotosAreCompressedUploadsNothing() throws Exception {
        MediaStoreFake.install(3);
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records exceptions from any thread, so a crash in background work is collected and
        // asserted on below instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        PicturePublishActivity publish = follow(pickTwo(openOwnReports()), PicturePublishActivity.class);
        EditText text = publish.findViewById(R.id.et_text_des);
        text.setText("取消的照片");
        publish.findViewById(R.id.tv_file_upload).performClick();
        // Cancels at once, while the selected photos are still being compressed.
        publish.cancelButton.performClick();
        AppStart.waitFor(() -> false, 3000);   // the compression ends; an upload would start and finish by now
        // Expects no crash and no published news, and the screen must stay open with its text and
        // its three grid cells.
        assertEquals(List.of(), crashes);
        assertNull(news("取消的照片"));
        assertFalse(publish.isFinishing());
        assertEquals("取消的照片", text.getText().toString());
        assertEquals(3, ((GridView) publish.findViewById(R.id.gv_selectImg_show)).getAdapter().getCount());
    }

    @Test
    public void albumWithoutStorageOffersOnlyTheCamera() throws Exception {
        BrowserApp main = openOwnReports();
        // Storage is removed after the app is up and just before the album opens, so the album
        // finds no photos to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ReporterAlbumActivity album = tap(main, R.id.reporter_pic_report_tv, ReporterAlbumActivity.class);
        assertEquals(1, album.adapter.getCount());
        GridView grid = album.gridView.getRefreshableView();
        // The only tile is the camera; tapping it without storage must show the 暂无外部存储！ toast once
        // the looper idles.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无外部存储！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumLoadsTheNextPageOnPullUp() throws Exception {
        MediaStoreFake.install(95);
        BrowserApp main = openOwnReports();
        ReporterAlbumActivity album = tap(main, R.id.reporter_pic_report_tv, ReporterAlbumActivity.class);
        // Of 95 photos, the first load shows 90 tiles: the camera plus 89 photos.
        assertEquals(90, album.adapter.getCount());
        GridView grid = album.gridView.getRefreshableView();
        // Scrolls to the last tile so the pull-to-refresh view sits at its bottom edge.
        grid.setSelection(89);
        shadowOf(Looper.getMainLooper()).idle();
        View ptr = album.gridView;
        // A drag from the middle upward, 100 px per move and 400 px in total, is the pull-up
        // gesture that asks for the next page.
        int x = ptr.getWidth() / 2, y0 = ptr.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 4; i++)
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 - 100 * i, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y0 - 400, 0));
        // 96 tiles means all 95 photos plus the camera, so tile 95 is image 94, the last and
        // oldest.
        waitFor(() -> album.adapter.getCount() == 96);
        assertEquals(MediaStoreFake.images.get(94), album.adapter.getItem(95));
    }
}
