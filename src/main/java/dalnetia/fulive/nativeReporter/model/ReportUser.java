/*
 * Nickname, portrait and user id of one person. The same three fields are filled from different
 * column or key names by role: author or reply for a comment, owner for a report. Each read*
 * wrapper picks the names for its role and passes them to readCursor or readJson.
 */
package dalnetia.fulive.nativeReporter.model;

import android.database.Cursor;

import net.sf.json.JSONObject;

public class ReportUser {
    private String nickName = "";
    private String portrait = "";
    private String userId = "";

    public String getNickName() {
        return nickName;
    }

    public void readAuthorCursor(Cursor cursor) {
        ReportUser.this.readCursor(cursor, "authorName", "authorID", "authorHead");
    }

    /**
     * Despite their author-style names, the parameters take whichever role's names the caller
     * passes. Their order is nickname, id, portrait, which differs from the order the reads happen
     * in.
     */
    public void readCursor(Cursor cursor, String nickName, String authorID, String authorHead) {
        setNickName(cursor.getString(cursor.getColumnIndex(nickName)));
        setPortrait(cursor.getString(cursor.getColumnIndex(authorHead)));
        setUserId(cursor.getString(cursor.getColumnIndex(authorID)));
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void readAuthorJson(JSONObject json) {
        readJson(json, "commentUserNickName", "commentUserId", "commentUserPortrait");
    }

    /**
     * A key absent from the JSON keeps the field's "" default, and a null json leaves all three
     * fields untouched.
     */
    public void readJson(JSONObject json, String nickName, String authorID, String authorHead) {
        if (json != null) {
            if (json.has(nickName)) {
                setNickName(json.getString(nickName));
            }
            if (json.has(authorHead)) {
                setPortrait(json.getString(authorHead));
            }
            if (json.has(authorID)) {
                setUserId(json.getString(authorID));
            }
        }
    }

    public String getPortrait() {
        return portrait;
    }

    public void readReplyCursor(Cursor cursor) {
        readCursor(cursor, "replyUserNickName", "replyUserId", "replyUserPortrait");
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void readReplyJson(JSONObject json) {
        readJson(json, "replyUserNickName", "replyUserId", "replyUserPortrait");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void readOwnerJson(JSONObject json) {
        readJson(json, "ownerNickName", "ownerId", "ownerIconUrl");
    }
}
