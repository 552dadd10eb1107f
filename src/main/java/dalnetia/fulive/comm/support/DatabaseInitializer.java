/*
 * Prepares the app's SQLite database from the bundled raw resource R.raw.fulive. initialize must
 * run first because it stores the Context that every other method reads. On first run the resource
 * is copied to fulive.db. When fulive.db already opens, databaseExists also copies the resource
 * into temp.db. mergeDatabases then replaces into fulive.db every fullappdata row from temp.db
 * whose provider_attribute equals the STATIC_APP ordinal, closes both databases and deletes
 * temp.db. Rows of other provider types already in fulive.db are left as they are.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.ProviderAttribute;
import dalnetia.fulive.manager.bean.FullAppBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库初始化工具类
 */
public class DatabaseInitializer {

    /**
     * Set only by initialize; copyDatabase and databaseExists dereference it, so calling either
     * before initialize throws NullPointerException.
     */
    private Context context;

    public void initialize(Context context) {

        this.context = context;
        // The check has a side effect: when it returns true, temp.db has just been written, so the
        // merge below has a file to read.
        if (!databaseExists()) {
            copyDatabase("fulive.db");
        } else {
            /**
             * 取出临时数据库中的预装应用，与本地的应用数据库合并
             */
            mergeDatabases(context.getDatabasePath("fulive.db").getPath(), context.getDatabasePath("temp.db").getPath());
        }
    }

    /**
     * sourcePath is the live database that receives rows; targetPath is the temporary copy that
     * supplies them and is deleted afterwards.
     */
    private void mergeDatabases(String sourcePath, String targetPath) {

        if (AppUtil.isNotBlank(sourcePath) && AppUtil.isNotBlank(targetPath)) {

            SQLiteDatabase sourceDatabase = SQLiteDatabase.openDatabase(sourcePath, null, SQLiteDatabase.OPEN_READWRITE);
            SQLiteDatabase targetDatabase = SQLiteDatabase.openDatabase(targetPath, null, SQLiteDatabase.OPEN_READONLY);

            if (sourceDatabase != null && targetDatabase != null) {

                /**
                 * 取出临时数据库中所有的预装应用
                 */
                Cursor appCursor = targetDatabase.rawQuery("select * from fullappdata where provider_attribute =?",
                        new String[]{ProviderAttribute.STATIC_APP.ordinal() + ""});
                while (appCursor.moveToNext()) {
                    FullAppBean appBean = AppDao.cursorToBean(appCursor);
                    /**
                     * 若应用存在会覆盖，不存在会新建
                     */
                    sourceDatabase.replace("fullappdata", null, AppDao.beanToValues(appBean));
                }
                appCursor.close();
                sourceDatabase.close();
                targetDatabase.close();

                /**
                 * 删除此次创建的临时数据库
                 */
                File file = new File(targetPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void copyDatabase(String dbNameWithSuffix) {

        String dataBaseName = context.getDatabasePath(dbNameWithSuffix).getPath();

        File dir = context.getDatabasePath(dbNameWithSuffix).getParentFile();
        if (!dir.exists()) {
            dir.mkdir();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dataBaseName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {

            InputStream is = context.getResources().openRawResource(R.raw.fulive);
            byte[] buffer = new byte[8192];
            int count = 0;
            try {
                // read returns -1 at end of stream, which ends the loop; a failed read deletes the
                // partly written file so a truncated database is not left behind.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                new File(dataBaseName).delete();
            }
            try {
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    boolean databaseExists() {

        SQLiteDatabase checkDB = null;
        try {
            String myPath = context.getDatabasePath("fulive.db").getPath();
            // Throws SQLiteException when fulive.db is missing or unreadable, which skips the temp
            // copy, leaves checkDB null and makes the method return false.
            checkDB = SQLiteDatabase.openDatabase(myPath,
                    null, SQLiteDatabase.OPEN_READONLY);
            copyDatabase("temp.db");

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB == null ? false : true;
    }
}
