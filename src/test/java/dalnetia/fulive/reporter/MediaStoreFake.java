/*
 * Gives tests a mounted external storage holding n real JPEG files and answers image queries for
 * the media authority with their paths. install must run before a screen queries, because it fills
 * the static list that every later query reads.
 */
package dalnetia.fulive.reporter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helper: mounted external storage and the device's image index (authority "media") over real JPEG files. */
public class MediaStoreFake extends ContentProvider {
    /**
     * Holds the paths written by the last install and is shared by all queries. install clears it
     * first, so the list length equals n.
     */
    static final List<String> images = new ArrayList<>();

    /** Mounts storage, writes n JPEGs and lists them, newest first, as MediaStore does. */
    static List<String> install(int n) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        images.clear();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "img" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The fill colour varies with i, so in the small albums that are compared byte for
            // byte each file differs from the others.
            new Canvas(b).drawColor(Color.rgb(20 * i % 255, 80, 160));
            try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
            images.add(f.getPath());
        }
        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
        return images;
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[] {"_data", "date_added", "_size"});
        for (int i = 0; i < images.size(); i++) c.addRow(new Object[] {images.get(i), 1000 - i, new File(images.get(i)).length()});
        return c;
    }

    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
