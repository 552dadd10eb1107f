/*
 * Stores push messages in the SQLite table "baidupushdata" with id, title and description columns.
 * A single instance opens a writable database through AppDbHelper when first requested and keeps
 * it open; only the Context of that first call is used. Beans are converted to ContentValues for
 * inserts and rebuilt from cursor rows for queries.
 */
package dalnetia.fulive.comm.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dalnetia.fulive.manager.bean.BaiduPushDataBean;

import java.util.ArrayList;
import java.util.List;

public class PushDataStore {
    private SQLiteDatabase database;
    private AppDbHelper dbHelper;
    private static PushDataStore instance = null;

    private PushDataStore(Context context) {
        dbHelper = new AppDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public static PushDataStore getInstance(Context context) {
        if (null == instance) {
            instance = new PushDataStore(context);
        }

        return instance;
    }

    private BaiduPushDataBean cursorToBean(Cursor cursor) {
        BaiduPushDataBean dataColumn = new BaiduPushDataBean();
        dataColumn.setId(cursor.getLong(cursor.getColumnIndex("id")));
        dataColumn.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        dataColumn.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        return dataColumn;
    }

    private ContentValues beanToValues(BaiduPushDataBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("title", bean.getTitle());
        values.put("description", bean.getDescription());
        return values;
    }

    /**
     * Returns the new row id, or -1 if SQLite reports an error.
     */
    public long insertPushData(BaiduPushDataBean appBean) {
        ContentValues values = beanToValues(appBean);
        return database.insert("baidupushdata", null, values);
    }

    /**
     * Reads every row, in the order SQLite returns them, into beans and closes the cursor; an
     * empty table yields an empty list.
     */
    public List queryAll() {
        List pushDataColumns = new ArrayList();
        Cursor cursor = database.rawQuery(
                "select * from baidupushdata", null);
        while (cursor.moveToNext()) {
            BaiduPushDataBean bean = cursorToBean(cursor);
            pushDataColumns.add(bean);
        }
        cursor.close();

        return pushDataColumns;
    }

    /**
     * Both deleteById overloads run the same bound "id = ?" delete; this one passes the numeric id
     * in its string form.
     */
    public void deleteById(long id) {
        String whereClause = "id = ?";
        String[] whereArgs = {
                String.valueOf(id)
        };
        database.delete("baidupushdata", whereClause, whereArgs);
    }

    public void deleteById(String id) {
        String whereClause = "id = ?";
        String[] whereArgs = {
                id
        };
        database.delete("baidupushdata", whereClause, whereArgs);
    }
}
