/*
 * Writes a bitmap as a PNG file named protrait.png in the root of external storage.
 * saveAndUploadPhoto only calls saveBitmap with the bitmap given to the constructor. Before
 * writing, saveBitmap deletes both the .jpg and .png files of that name, so at most the new PNG
 * remains. Write errors are printed and swallowed, so callers get no signal that the save failed.
 */
package dalnetia.fulive.comm.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditUserInfo
{
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码
    private static final String TAG = "EditUserInfo";

    private File file ;
    private Bitmap bm;
    private Context ctx;

    public EditUserInfo(Bitmap bm, Context ctx) {
        this.bm = bm;
        this.ctx = ctx;
        // The target path is fixed when the object is built. saveBitmap always writes here,
        // whichever bitmap it is given.
        this.file = new File(Environment.getExternalStorageDirectory().getPath(), "protrait.png");
    }

    public void deletePortraitInStorage(){
        File tmpFile = new File(Environment.getExternalStorageDirectory().getPath(), "protrait.jpg");
        if(tmpFile.exists()){
            tmpFile.delete();
        }
        tmpFile = new File(Environment.getExternalStorageDirectory().getPath(), "protrait.png");
        if(tmpFile.exists()){
            tmpFile.delete();
        }

    }

    public void saveAndUploadPhoto() {
        saveBitmap(this.bm);
    }

    public void saveBitmap(Bitmap bm) {

        // This already removes the PNG, so the exists check after it only matters if that delete
        // failed.
        deletePortraitInStorage();
        if(file.exists()){
            file.delete();
        }
        try {
            FileOutputStream out = null;
            try {

                out = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 100.
                bm.compress(Bitmap.CompressFormat.PNG,100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream may already be closed by the try block; the finally still closes it
                // when opening or compressing threw.
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
