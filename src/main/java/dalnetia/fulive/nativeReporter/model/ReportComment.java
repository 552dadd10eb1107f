/*
 * A comment on a report, loaded from a local database row (readCursor) or from server JSON
 * (readJson), and written back to a row by toContentValues. The author and the reply user are each
 * a ReportUser read through their own column or key names. copyFrom and toContentValues both leave
 * the local id out, so only readCursor sets it.
 */
package dalnetia.fulive.nativeReporter.model;

import android.content.ContentValues;
import android.database.Cursor;

import net.sf.json.JSONObject;

public class ReportComment {
    /**
     * Local row id; it has no JSON counterpart.
     */
    private int id;
    private String serverId;
    private String reportId;
    private String content;
    private ReportUser author;
    private ReportUser reply;
    private String createTime;
    private String remark;

    public ReportUser getAuthor() {
        return author;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The cursor must already sit on a row that has all these columns, including the author and
     * reply columns that ReportUser reads.
     */
    public void readCursor(Cursor cursor) {
        setId(cursor.getInt(cursor.getColumnIndex("id")));
        setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
        setContent(cursor.getString(cursor.getColumnIndex("content")));
        setReportId(cursor.getString(cursor.getColumnIndex("reportID")));

        ReportUser author = new ReportUser();
        author.readAuthorCursor(cursor);
        setAuthor(author);
        ReportUser reply = new ReportUser();
        reply.readReplyCursor(cursor);
        setReply(reply);
        setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        setRemark(cursor.getString(cursor.getColumnIndex("remark")));
    }

    /**
     * Copies references, so author and reply become shared with the source comment. The local id
     * is left unchanged.
     */
    public void copyFrom(ReportComment comment) {
        if (comment != null) {
            setServerId(comment.getServerId());
            setCreateTime(comment.getCreateTime());
            setContent(comment.getContent());
            setAuthor(comment.getAuthor());
            setReportId(comment.getReportId());
            setReply(comment.getReply());
            setRemark(comment.getRemark());
        }
    }

    public void setAuthor(ReportUser author) {
        this.author = author;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * JSON "id" becomes the server id, and "newsId" links to the report's server id, which
     * ReportItem reads from the same key. Author and reply are always created, so they are never
     * null, even when none of their keys are present. Absent keys leave fields unchanged, and
     * remark is never read from JSON.
     */
    public void readJson(JSONObject json) {
        ReportUser author = new ReportUser();
        author.readAuthorJson(json);
        setAuthor(author);
        ReportUser reply = new ReportUser();
        reply.readReplyJson(json);
        setReply(reply);
        if (json.has("id")) {
            setServerId(json.getString("id"));
        }
        if (json.has("newsId")) {
            setReportId(json.getString("newsId"));
        }
        if (json.has("createTime")) {
            setCreateTime(json.getString("createTime"));
        }
        if (json.has("content")) {
            setContent(json.getString("content"));
        }
    }

    public String getServerId() {
        return serverId;
    }

    public void setReply(ReportUser reply) {
        this.reply = reply;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return this.reportId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public ReportUser getReply() {
        return reply;
    }

    /**
     * Uses the same column names as readCursor, so a written row reads back the same. Author or
     * reply columns are left out when that user is null.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("server_id", getServerId());
        values.put("createTime", getCreateTime());

        if (this.author != null) {
            values.put("authorName", author.getNickName());
            values.put("authorHead", author.getPortrait());
            values.put("authorID", author.getUserId());
        }
        if (this.reply != null) {
            values.put("replyUserNickName", reply.getNickName());
            values.put("replyUserPortrait", reply.getPortrait());
            values.put("replyUserId", reply.getUserId());
        }
        values.put("reportID", getReportId());
        values.put("content", getContent());
        values.put("remark", getRemark());
        return values;
    }

    /**
     * True for null or "". serverId starts as null, so a comment read from JSON without an "id"
     * key counts as empty.
     */
    public boolean isServerIdEmpty() {
        return this.getServerId() == null || this.getServerId().length() == 0;
    }
}
