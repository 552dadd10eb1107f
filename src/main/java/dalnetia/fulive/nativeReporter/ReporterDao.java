/*
 * Local SQLite store for reporter articles and their comments. It uses two tables keyed internally
 * by an autoincrement id and matched to server data by server_id. setDatabase must be called
 * first: createTables does nothing while the database is null, and every other method dereferences
 * it directly. Saves are upserts: the row is looked up by server_id, then inserted if absent or
 * updated in place. Single-row queries return an object whose server id is empty when nothing
 * matches.
 */
package dalnetia.fulive.nativeReporter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import dalnetia.fulive.nativeReporter.model.ReportComment;
import dalnetia.fulive.nativeReporter.model.ReportItem;

public class ReporterDao {

    /**
     * Null until setDatabase supplies an open database.
     */
    private SQLiteDatabase database = null;

    public ReporterDao() {

    }

    /* createTables 创建article与comment表格
     内部表格 主键使用id
     服务端ID 列命名为server_id
     */
    public void createTables() {
        if (null != database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "article(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "server_id VARCHAR, " +
                    "createTime VARCHAR, " +
                    "newsType INTEGER," +
                    "content VARCHAR," +
                    "imageUrl VARCHAR," +
                    "audioUrl VARCHAR, " +
                    "videoUrl VARCHAR," +
                    "authorName VARCHAR," +
                    "authorHead VARCHAR," +
                    "authorID VARCHAR," +
                    "praiseNum INTEGER," +
                    "shareCount INTEGER," +
                    "commentCount INTEGER," +
                    "commentId VARCHAR," +
                    "address VARCHAR," +
                    "longitude FLOAT," +
                    "latitude FLOAT," +
                    "auditeStatue INTEGER," +
                    "effeStatus INTEGER," +
                    "censStatus INTEGER," +
                    "remark VARCHAR" +
                    ")");
            // 评论表格
            database.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "comment(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "server_id VARCHAR," +
                    "content VARCHAR," +
                    "reportID INTEGER," +
                    "authorName VARCHAR," +
                    "authorHead VARCHAR," +
                    "authorID VARCHAR," +
                    "replyUserNickName VARCHAR," +
                    "replyUserPortrait VARCHAR," +
                    "replyUserId VARCHAR," +
                    "createTime VARCHAR," +
                    "remark VARCHAR" +
                    ")");
        }
    }

    /*
     clearTables 清空文章表格与评论表格
     */
    public void clearTables() {
        // Removes every row from both tables but keeps the tables themselves. AUTOINCREMENT ids
        // keep counting up because SQLite's sequence counters are left unchanged.
        database.execSQL("delete from " + "article");
        database.execSQL("delete from " + "comment");
    }

    public void saveArticle(ContentValues values) {
        String key = values.getAsString("server_id");
        // Looking the row up first means an article that is already stored is overwritten instead
        // of inserted a second time.
        ReportItem exist = queryArticle(key);
        if (exist.isServerIdEmpty()) {
            database.insert("article", null, values);
        } else {
            updateArticle(key, values);
        }
    }

    /**
     * Only article rows are deleted; that article's comments stay in the comment table.
     */
    public void deleteArticle(String serverId) {
        String[] keys = {serverId};
        String where = "server_id" + " = ?";
        database.delete("article", where, keys);
    }

    public void updateArticle(String serverId, ContentValues values) {
        String where = "server_id" + " = ?";
        String[] key = new String[]{serverId};
        // Only the columns present in values change, in every row with this server_id.
        database.update("article", values, where, key);
    }

    /*
    按server_id查询文章，未找到时返回空的对象
     */
    public ReportItem queryArticle(String key) {
        ReportItem itemReturn = new ReportItem();
        String sql_article = "select * from " + "article" + " where " +
                "server_id" + "=?";
        // Appending an empty string turns a null key into the text "null", which can be bound
        // without error.
        String[] parms = new String[]{key + ""};
        Cursor cursor = database.rawQuery(sql_article, parms);
        // Only the first matching row is read. saveArticle and filterArticles treat an item with
        // an empty server id as not found.
        if (cursor.moveToNext()) {
            itemReturn.readCursor(cursor);
        }
        //释放cursor
        cursor.close();
        return itemReturn;
    }

    /* 按创建时间倒序查询文章，ownID不为空时只查询该作者的文章
     cacheNum 返回的最多条数
    */
    public ArrayList queryArticles(String ownID, int cacheNum, String newsType) {
        // createTime is a VARCHAR column, so DESC orders by text; this matches time order only
        // when all stored values have the same length, because "999" sorts after "1000". In SQLite
        // a negative cacheNum in LIMIT means no limit.
        ArrayList itemReturn = new ArrayList();
        String sql_articles = null;
        String[] parms = null;
        Cursor cursor = null;
        if (null == ownID) {
            sql_articles = "select * from " + "article" +
                    " order by " + "createTime" + " DESC" +
                    " LIMIT " + cacheNum + " OFFSET 0";
            cursor = database.rawQuery(sql_articles, null);
        } else {
            sql_articles = "select * from " + "article" +
                    " where " + "authorID" + "=?" +
                    " order by " + "createTime" + " DESC" +
                    " LIMIT " + cacheNum + " OFFSET 0";
            parms = new String[]{ownID};
            cursor = database.rawQuery(sql_articles, parms);
        }
        while (cursor.moveToNext()) {
            ReportItem item = new ReportItem();
            item.readCursor(cursor);
            itemReturn.add(item);
        }
        cursor.close();
        return itemReturn;
    }

    /*
    按ID列表查询本地文章：本地没有的ID放入invalidNews，
    有的ID放入validNews，并返回查到的文章；任一参数为空时返回null
     */
    public ArrayList filterArticles(List newslist, ArrayList invalidNews, ArrayList validNews) {
        ArrayList itemReturn;
        if ((newslist == null) || (invalidNews == null) || (validNews == null)) {
            itemReturn = null;
            return itemReturn;
        }
        // Both output lists are cleared first, so whatever they held before is lost. Results
        // follow the order of newslist, with one queryArticle per id. For example, ids [a, b] with
        // only b stored give invalidNews [a] and validNews [b], and return b's item.
        invalidNews.clear();
        validNews.clear();
        itemReturn = new ArrayList();
        for (int i = 0; i < newslist.size(); ++i) {
            // Every element must be a String, or the cast throws ClassCastException.
            String key = (String) newslist.get(i);
            ReportItem tmpItem = queryArticle(key);
            if (tmpItem.isServerIdEmpty()) {
                invalidNews.add(newslist.get(i));
            } else {
                itemReturn.add(tmpItem);
                validNews.add(newslist.get(i));
            }
        }
        return itemReturn;
    }

    ////////////////////////////////以下为评论表格////////////////////////////////////////////

    public void saveComment(ContentValues values) {
        // Same lookup-then-insert-or-update upsert as saveArticle, applied to the comment table.
        String key = values.getAsString("server_id");
        ReportComment exist = queryComment(key);
        if (exist.isServerIdEmpty()) {
            database.insert("comment", null, values);
        } else {
            updateComment(key, values);
        }
    }

    public void updateComment(String serverId, ContentValues values) {
        String where = "server_id" + " = ?";
        String[] key = new String[]{serverId};
        database.update("comment", values, where, key);
    }

    public ArrayList queryComments(String newsId) {
        ArrayList itemReturn = new ArrayList();
        // reportID is an INTEGER column, so SQLite converts a numeric string argument before
        // comparing: "12" matches 12. With no ORDER BY, rows come back in whatever order SQLite
        // yields, and no match gives an empty list.
        String sql_comment = "select * from " + "comment" +
                " where " + "reportID" + "=?";
        String[] parms = new String[]{newsId};
        Cursor cursor = database.rawQuery(sql_comment, parms);
        while (cursor.moveToNext()) {
            ReportComment item = new ReportComment();
            item.readCursor(cursor);
            itemReturn.add(item);
        }
        cursor.close();
        return itemReturn;
    }

    public ReportComment queryComment(String key) {
        ReportComment itemReturn = new ReportComment();
        String sql_comment = "select * from " + "comment" +
                " where " + "server_id" + "=?";
        // Unlike queryArticle, the key is bound as is, so it must not be null; Android's rawQuery
        // rejects null bind arguments.
        String[] parms = new String[]{key};
        Cursor cursor = database.rawQuery(sql_comment, parms);
        if (cursor.moveToNext()) {
            itemReturn.readCursor(cursor);
        }
        cursor.close();
        return itemReturn;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
