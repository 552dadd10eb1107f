/*
 * Stores app entries in the fullappdata SQLite table and converts between table rows and
 * FullAppBean objects. One shared instance opens a writable database when it is built and keeps it
 * for every call, and the insert, update, query and delete methods all run on it. Enum fields are
 * stored as small integers: cursorToBean and beanToValues hold the two halves of the same code
 * table, so a new enum constant needs a case in both to survive a round trip.
 */
package dalnetia.fulive.comm.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.comm.enumeration.Category;
import dalnetia.fulive.comm.enumeration.ProviderAttribute;
import dalnetia.fulive.manager.bean.FullAppBean;

import java.util.ArrayList;

public class AppDao {
	/**
	 * Created lazily by getInstance; later calls ignore their context argument and return this
	 * same object.
	 */
	private static AppDao instance;
	private AppDbHelper dbHelper;
	private SQLiteDatabase db;
	
	private AppDao(Context context) {
		dbHelper = new AppDbHelper(context);
		// Opened once here; every query and write of this class uses this handle, and none of them
		// closes it.
		db = dbHelper.getWritableDatabase();
	}
	
	public static AppDao getInstance(Context context) {
		if (instance == null)
			instance = new AppDao(context);
		return instance;
	}

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row. Each
     * column is looked up by name, so the query must select every column read here, as select *
     * does.
     */
    public static FullAppBean cursorToBean(Cursor cursor) {
        FullAppBean bean = new FullAppBean();
        bean.setId(cursor.getString(cursor.getColumnIndex("id")));
        bean.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
        bean.setHashCode(cursor.getString(cursor.getColumnIndex("hash_code")));
        // An integer outside 0 to 5 reaches the default case and leaves the app type unset on the
        // bean, with no error.
        int appType = cursor.getInt(cursor.getColumnIndex("app_type"));
        switch (appType) {
            case 0:
                bean.setAppType(AppType.ADVERTISEMENT);
                break;
            case 1:
                bean.setAppType(AppType.DIRECTORY);
                break;
            case 2:
                bean.setAppType(AppType.WEBAPP);
                break;
            case 3:
                bean.setAppType(AppType.NATIVEAPP);
                break;
            case 4:
                bean.setAppType(AppType.PLAZA_AD);
                break;
            case 5:
                bean.setAppType(AppType.PLAZA_DIR);
                break;
            default:
                break;
        }

        // Codes 0 to 2 map in the same order that beanToValues writes them; 1 is DYNAMIC_APP,
        // which queryDynamicApps relies on.
        int providerAttribute = cursor.getInt(cursor.getColumnIndex("provider_attribute"));
        switch (providerAttribute) {
            case 0:
                bean.setProviderAttribute(ProviderAttribute.STATIC_APP);
                break;
            case 1:
                bean.setProviderAttribute(ProviderAttribute.DYNAMIC_APP);
                break;
            case 2:
                bean.setProviderAttribute(ProviderAttribute.PRE_INSTALL_APP);
                break;
            default:
                break;
        }

        int category = cursor.getInt(cursor.getColumnIndex("category"));
        switch (category) {
            case 0:
                bean.setCategory(Category.NEWS);
                break;
            case 1:
                bean.setCategory(Category.O2O);
                break;
            case 2:
                bean.setCategory(Category.LIGHT_APP);
                break;
            case 3:
                bean.setCategory(Category.OTHER);
                break;
            default:
                break;
        }
        bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        bean.setIconPath(cursor.getString(cursor.getColumnIndex("icon_path")));
        bean.setBigIconUrl(cursor.getString(cursor.getColumnIndex("big_icon_url")));
        bean.setSmallIconUrl(cursor.getString(cursor.getColumnIndex("small_icon_url")));
        bean.setDefaultIconPath(cursor.getString(cursor.getColumnIndex("default_icon_path")));
        bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        bean.setSmallIconFullPath(cursor.getString(cursor.getColumnIndex("small_icon_full_path")));
        bean.setBigIconFullPath(cursor.getString(cursor.getColumnIndex("big_icon_full_path")));
        return bean;
    }

    /**
     * Builds the column values for insert and update. The app type must not be null, since a
     * switch on a null enum throws NullPointerException; provider attribute and category may be
     * null and are then left out.
     */
    public static ContentValues beanToValues(FullAppBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getId());
        cv.put("parent_id", bean.getParentId());
        cv.put("hash_code", bean.getHashCode());
        AppType appType = bean.getAppType();
        switch (appType) {
            case ADVERTISEMENT:
                cv.put("app_type", 0);
                break;
            case DIRECTORY:
                cv.put("app_type", 1);
                break;
            case WEBAPP:
                cv.put("app_type", 2);
                break;
            case NATIVEAPP:
                cv.put("app_type", 3);
                break;
            case PLAZA_AD:
                cv.put("app_type", 4);
                break;
            case PLAZA_DIR:
                cv.put("app_type", 5);
                break;
            default:
                break;
        }

        // A left-out key acts differently per caller: insert's replace writes a fresh row, so the
        // column becomes NULL, while update keeps the stored value.
        if (bean.getProviderAttribute() != null) {
            ProviderAttribute providerAttribute = bean.getProviderAttribute();
            switch (providerAttribute) {
                case STATIC_APP:
                    cv.put("provider_attribute", 0);
                    break;
                case DYNAMIC_APP:
                    cv.put("provider_attribute", 1);
                    break;
                case PRE_INSTALL_APP:
                    cv.put("provider_attribute", 2);
                    break;
                default:
                    break;
            }
        }

        if (bean.getCategory() != null) {
            Category category = bean.getCategory();
            switch (category) {
                case NEWS:
                    cv.put("category", 0);
                    break;
                case O2O:
                    cv.put("category", 1);
                    break;
                case LIGHT_APP:
                    cv.put("category", 2);
                    break;
                case OTHER:
                    cv.put("category", 3);
                    break;
                default:
                    break;
            }
        }
        cv.put("url", bean.getUrl());
        cv.put("big_icon_url", bean.getBigIconUrl());
        cv.put("small_icon_url", bean.getSmallIconUrl());
        cv.put("icon_path", bean.getIconPath());
        cv.put("default_icon_path", bean.getDefaultIconPath());
        cv.put("title", bean.getTitle());
        cv.put("description", bean.getDescription());
        cv.put("remark", bean.getRemark());
        cv.put("small_icon_full_path", bean.getSmallIconFullPath());
        cv.put("big_icon_full_path", bean.getBigIconFullPath());

        return cv;
    }

	/**
	 * replace deletes any row with the same primary key id and inserts the new one, so a bean
	 * whose id exists overwrites that row wholesale; the return is the new row id, or -1 when the
	 * insert fails.
	 */
	public long insert(FullAppBean fulApp) {
        // bean to ContentValues, then insert or replace the row
		ContentValues cv = beanToValues(fulApp);
		return db.replace("fullappdata", null, cv);
	}
	
	public SQLiteDatabase getDatabase() {
		return db;
	}
	
	public FullAppBean queryById(String id) {
		String sql = "select * from fullappdata where id=?";
		// Concatenation turns a null id into the text null, so a null lookup searches for that
		// string instead of failing.
		Cursor c = db.rawQuery(sql, new String[]{""+id});
        FullAppBean bean = null;
        // Only the first match is read; id is the primary key, so there is at most one. With no
        // match the method returns null.
        if (c.moveToFirst()) {
            bean = cursorToBean(c);
        }
        c.close();
		return bean;
	}
	
	public void update(String id, FullAppBean fulApp) {
		String where = "id = ?";
		String[] whereArgs = new String[]{id};
		// The bean's own id is written too, so a bean whose id differs from the id argument moves
		// the row to the new key.
		ContentValues cv = beanToValues(fulApp);
		db.update("fullappdata", cv, where, whereArgs);
	}

	public ArrayList queryDynamicApps() {
		ArrayList list = new ArrayList();
		String sql = "select * from fullappdata where provider_attribute=?";
		// 1 is the provider_attribute code that beanToValues writes for DYNAMIC_APP.
		Cursor c = db.rawQuery(sql, new String[]{"1"});
		// moveToNext starts from before the first row, so every matching row is read; with none
		// the list comes back empty.
		while(c.moveToNext()){
			FullAppBean bean = cursorToBean(c);
			list.add(bean);
		}
		c.close();
		return list;
	}
	
	/**
	 * Deleting an id that is not stored changes nothing and raises no error.
	 */
	public void deleteById(String id) {
		String where = "id = ?";
		String[] whereArgs = new String[]{id};
		db.delete("fullappdata", where, whereArgs);
	}

}
