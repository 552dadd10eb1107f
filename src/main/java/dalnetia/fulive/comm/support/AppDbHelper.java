/*
 * Creates the fulive.db database at schema version 1, with the fullappdata table that AppDao uses
 * and a baidupushdata table.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDbHelper extends SQLiteOpenHelper {
	public AppDbHelper(Context context) {
		super(context, "fulive.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        // id is a text primary key, which is what lets AppDao's replace overwrite an existing
        // entry with the same id.
        db.execSQL("CREATE TABLE IF NOT EXISTS fullappdata(id VARCHAR PRIMARY KEY , parent_id VARCHAR, hash_code VARCHAR, app_type INTEGER,provider_attribute INTEGER,category INTEGER,url VARCHAR, big_icon_url VARCHAR,remark VARCHAR,small_icon_url VARCHAR,icon_path VARCHAR,default_icon_path VARCHAR,title VARCHAR,description VARCHAR,small_icon_full_path VARCHAR,big_icon_full_path VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS baidupushdata(id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,description VARCHAR)");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE person ADD COLUMN other STRING");
	}
}
