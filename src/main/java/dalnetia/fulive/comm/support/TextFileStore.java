/*
 * Reads and writes whole UTF-8 text files under the Fulive folder on external storage. An instance
 * is bound to one file and creates it empty when built; the static helpers work on any stream or
 * path.
 */
package dalnetia.fulive.comm.support;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class TextFileStore {
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fulive/";
    private String filePath;

    public TextFileStore(String subdir, String filename) {
        filePath = baseDir + subdir + filename;
        File f = new File(filePath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readStream(InputStream inputStream) {
        BufferedReader reader;
        String text = "";
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so a file holding a, a newline, then b reads
                // back as ab.
                text += line;
            }
            reader.close();
            inputStream.close();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On a read error, the text gathered so far is returned, which may be empty.
        return text;
    }

    public static void writeFile(String text, String path) throws IOException {
            File file = new File(path);
            File parentFile = new File(file.getParent());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // false opens the file for overwriting, so the new text replaces all of the old
            // content.
            FileOutputStream fout = new FileOutputStream(path, false);
            try {
                byte[] bytes = text.getBytes("utf-8");
                fout.write(bytes);
            } finally {
                fout.close();
            }
    }

    public String readText() {
        // Stays null when the file can't be opened, so callers can tell a missing file from an
        // empty one, which reads as an empty string.
        String text = null;
        try {
            text = readStream(new FileInputStream(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public void writeText(String text) throws IOException {
        writeFile(text, filePath);
    }
}
