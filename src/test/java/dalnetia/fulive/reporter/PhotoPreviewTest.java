/*
 * Follows two selected photos from the album into the preview and drops one there. It then deletes
 * the other from the publish screen's own preview and checks that the typed text and the grid
 * survive. Each hop is a new activity that follow builds from a parcelled copy of the started
 * intent.
 */
package dalnetia.fulive.reporter;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static dalnetia.fulive.reporter.PicturePublishTest.check;
import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void previewUncheckThenDeleteFromPublish() throws Exception {
        List<String> photos = MediaStoreFake.install(3);
        BrowserApp main = openOwnReports();
        ReporterAlbumActivity album = tap(main, R.id.reporter_pic_report_tv, ReporterAlbumActivity.class);
        // Tiles 1 and 2 are the first two photos, because tile 0 is the camera; the preview opens
        // on the first of them, (1/2).
        check(album, 1);
        check(album, 2);
        album.findViewById(R.id.pull_tv_selectpic_preview).performClick();

        PhotoPreviewActivity preview = follow(album, PhotoPreviewActivity.class);
        assertEquals("(1/2)", text(preview, R.id.tv_percent_app));
        assertEquals("完成 ( 2/9 )", text(preview, R.id.tv_photo_publish));
        // Deleting the shown photo leaves only photos.get(1), and the counter drops from 2/9 to
        // 1/9.
        preview.findViewById(R.id.btn_delete_app).performClick();
        assertEquals("完成 ( 1/9 )", text(preview, R.id.tv_photo_publish));
        preview.findViewById(R.id.tv_photo_publish).performClick();

        PicturePublishActivity publish = follow(preview, PicturePublishActivity.class);
        assertEquals(Arrays.asList(photos.get(1)), publish.selectedPaths);
        ((EditText) publish.findViewById(R.id.et_text_des)).setText("草稿留着");
        GridView grid = publish.findViewById(R.id.gv_selectImg_show);
        // Tapping the first cell opens the publish-side preview and closes this screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(publish.isFinishing());

        PublishPhotoPreviewActivity delete = follow(publish, PublishPhotoPreviewActivity.class);
        assertEquals("(1/1)", text(delete, R.id.tv_percent_app));
        delete.findViewById(R.id.btn_delete_app).performClick();
        assertTrue(delete.isFinishing());
        PicturePublishActivity after = follow(delete, PicturePublishActivity.class);
        // After the deletion, the new publish screen has no paths but keeps the typed text. Its
        // grid has one cell, because the grid shows one more cell than there are photos, just as
        // two photos give three cells in PicturePublishTest.
        assertTrue(after.selectedPaths.isEmpty());
        assertEquals("草稿留着", text(after, R.id.et_text_des));
        assertEquals(1, ((GridView) after.findViewById(R.id.gv_selectImg_show)).getAdapter().getCount());
    }
}
