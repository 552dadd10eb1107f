/*
 * A report with its content, author, location, counters, audit and effect states and, when read
 * from JSON, its embedded comments. readCursor, readJson and toContentValues hand off to
 * ReportContent, ReportUser and ReportLocation in turn, so all the parts share one flat row or
 * JSON object. The states travel as enum ordinals in the database, but in JSON they may be either
 * ordinals or constant names. The comment objects are not stored in the row; only their server ids
 * are kept there, as JSON array text in commentId.
 */
package dalnetia.fulive.nativeReporter.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import dalnetia.fulive.nativeReporter.types.AuditState;
import dalnetia.fulive.nativeReporter.types.EffectState;

public class ReportItem {

    /**
     * Local database id. Only readCursor fills it; toContentValues and copyFrom leave it out.
     */
    private int reportId;
    private String serverId = "";
    private ReportContent content;
    private ReportUser author;
    private ReportLocation location;
    private int shareCount;

    private int praiseCount;
    private int commentCount;
    private String createTime = "";
    /**
     * JSON array text of the embedded comments' server ids, built by readJson and stored as-is in
     * the row.
     */
    private String commentId = "";

    /**
     * These defaults stay when neither reader supplies a status.
     */
    private AuditState auditStatus = AuditState.AUDITING;
    private EffectState effectStatus = EffectState.EFFE;
    /**
     * Null until readJson finds a comment list or copyFrom or setComments assigns one; readCursor
     * never fills it.
     */
    private ArrayList comments;

    public ReportItem() {
    }

    public EffectState getEffectStatus() {
        return effectStatus;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Reads the same flat row that toContentValues writes, and content, author and location each
     * take their own columns from it. The two status columns hold enum ordinals, so reordering the
     * AuditState or EffectState constants changes what stored rows mean.
     */
    public void readCursor(Cursor cursor) {
        setReportId(cursor.getInt(cursor.getColumnIndex("id")));
        setServerId(cursor.getString(cursor.getColumnIndex("server_id")));
        setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        ReportContent content = new ReportContent();
        content.readCursor(cursor);
        setContent(content);
        ReportUser author = new ReportUser();
        author.readAuthorCursor(cursor);
        setAuthor(author);
        ReportLocation location = new ReportLocation();
        location.readCursor(cursor);
        setLocation(location);
        setPraiseCount(cursor.getInt(cursor.getColumnIndex("praiseNum")));
        setShareCount(cursor.getInt(cursor.getColumnIndex("shareCount")));
        setCommentCount(cursor.getInt(cursor.getColumnIndex("commentCount")));
        setCommentId(cursor.getString(cursor.getColumnIndex("commentId")));
        int statusValue = cursor.getInt(cursor.getColumnIndex("auditeStatue"));
        if (statusValue >= 0 || statusValue < AuditState.values().length) {
            setAuditStatus(AuditState.values()[statusValue]);
        }
        statusValue = cursor.getInt(cursor.getColumnIndex("effeStatus"));
        if (statusValue >= 0 || statusValue < EffectState.values().length) {
            setEffectStatus(EffectState.values()[statusValue]);
        }
    }

    /**
     * Shallow copy: the comments list, content, author and location are shared with the source.
     * reportId is left unchanged.
     */
    public void copyFrom(ReportItem reportItem) {
        if (reportItem != null) {
            setComments(reportItem.getComments());
            setServerId(reportItem.getServerId());
            setPraiseCount(reportItem.getPraiseCount());
            setCommentCount(reportItem.getCommentCount());
            setAuditStatus(reportItem.getAuditStatus());
            setEffectStatus(reportItem.getEffectStatus());
            setCreateTime(reportItem.getCreateTime());
            setCommentId(reportItem.getCommentId());
            setContent(reportItem.getContent());
            setAuthor(reportItem.getAuthor());
            setLocation(reportItem.getLocation());
            setShareCount(reportItem.getShareCount());
        }
    }

    public void setContent(ReportContent c) {
        content = c;
    }

    public void setLocation(ReportLocation location) {
        this.location = location;
    }

    public void setAuthor(ReportUser author) {
        this.author = author;
    }

    public void setAuditStatus(AuditState auditeStatue) {
        this.auditStatus = auditeStatue;
    }

    public void setEffectStatus(EffectState effeStatue) {
        this.effectStatus = effeStatue;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    /**
     * Absent keys leave scalar fields as they were, but content, author and location are always
     * replaced with fresh objects parsed from this same object. The server id comes from "newsId",
     * and the author comes from the owner keys.
     */
    public void readJson(JSONObject json) {
        if (json != null) {
            if (json.has("newsId")) {
                setServerId(json.getString("newsId"));
            }
            if (json.has("createTime")) {
                setCreateTime(json.getString("createTime"));
            }
            if (json.has("praiseCount")) {
                setPraiseCount(json.getInt("praiseCount"));
            }
            if (json.has("shareCount")) {
                setShareCount(json.getInt("shareCount"));
            }
            if (json.has("commentCount")) {
                setCommentCount(json.getInt("commentCount"));
            }
            ReportContent content = new ReportContent();
            content.readJson(json);
            setContent(content);
            ReportUser author = new ReportUser();
            author.readOwnerJson(json);
            setAuthor(author);

            ReportLocation location = new ReportLocation();
            location.readJson(json);
            setLocation(location);
            // A numeric string selects a constant by ordinal, e.g. "1" gives
            // AuditState.values()[1], and an out-of-range number leaves the status unchanged. A
            // non-numeric string such as "auditing" makes parseInt throw. The catch then looks up
            // the upper-cased name, AUDITING. If no constant matches, valueOf throws out of
            // readJson.
            if (json.has("auditeStatus")) {
                String temp = json.getString("auditeStatus");
                if (temp.length() != 0) {
                    try {
                        int value = Integer.parseInt(temp);
                        if (value >= 0 && value < AuditState.values().length) {
                            setAuditStatus(AuditState.values()[Integer.parseInt(temp)]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setAuditStatus(AuditState.valueOf(temp.toUpperCase()));
                    }
                }
            }

            // Same two-step parse against EffectState, e.g. "effe" maps to EFFE.
            if (json.has("effeStatus")) {
                String temp = json.getString("effeStatus");
                if (temp.length() != 0) {
                    try {
                        int value = Integer.parseInt(temp);
                        if (value >= 0 && value < EffectState.values().length) {
                            setEffectStatus(EffectState.values()[Integer.parseInt(temp)]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setEffectStatus(EffectState.valueOf(temp.toUpperCase()));
                    }
                }
            }
            if (json.has("commentCount")) {
                setCommentCount(json.getInt("commentCount"));
            }
            // Comments sit one level down, under commentList.commentsList. A commentList without
            // commentsList leaves comments and commentId untouched.
            if (json.has("commentList")) {
                JSONObject tempComments = json.getJSONObject("commentList");
                if (tempComments.has("commentsList")) {
                    JSONArray commentArray = tempComments.getJSONArray("commentsList");
                    this.comments = new ArrayList();
                    // commentId keeps the server ids of the embedded comments as a JSON array
                    JSONArray commentIds = new JSONArray();
                    for (int i = 0; i < commentArray.size(); ++i) {
                        ReportComment comment = new ReportComment();
                        comment.readJson(commentArray.getJSONObject(i));
                        comments.add(comment);
                        commentIds.add(comment.getServerId());
                    }
                    // Example: two comments with server ids 7 and 9 give ["7","9"].
                    setCommentId(commentIds.toString());
                }
            }
        }
    }

    public String getServerId() {
        return serverId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public ReportContent getContent() {
        return this.content;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public ReportUser getAuthor() {
        return author;
    }

    public ReportLocation getLocation() {
        return this.location;
    }

    public int getShareCount() {
        return this.shareCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public AuditState getAuditStatus() {
        return this.auditStatus;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getReportId() {
        return reportId;
    }

    public ArrayList getComments() {
        return this.comments;
    }

    public String getCommentId() {
        return this.commentId;
    }

    /**
     * Column names and encodings match readCursor: enums as ordinals and images as JSON text. The
     * comment objects and totalTime are not written. The type and status getters are dereferenced
     * without a null check, so those values must be set.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("server_id", getServerId());
        values.put("createTime", getCreateTime());
        if (this.content != null) {
            values.put("newsType", this.content.getType().ordinal());
            values.put("content", this.content.getContent());
            values.put("imageUrl", this.content.toJsonString());
            values.put("audioUrl", this.content.getAudioUrl());
            values.put("videoUrl", this.content.getVideoUrl());
        }
        if (this.author != null) {
            values.put("authorName", author.getNickName());
            values.put("authorHead", author.getPortrait());
            values.put("authorID", author.getUserId());
        }
        if (this.location != null) {
            values.put("address", this.location.getAddress());
            values.put("longitude", this.location.getLongitude());
            values.put("latitude", this.location.getLatitude());
        }
        values.put("praiseNum", getPraiseCount());
        values.put("shareCount", getShareCount());
        values.put("commentCount", getCommentCount());
        values.put("commentId", getCommentId());
        values.put("effeStatus", this.getEffectStatus().ordinal());
        values.put("auditeStatue", this.getAuditStatus().ordinal());
        return values;
    }

    /**
     * True for null or "". serverId starts as "" and stays so when the JSON had no "newsId".
     */
    public boolean isServerIdEmpty() {
        return this.getServerId() == null || this.getServerId().length() == 0;
    }
}
