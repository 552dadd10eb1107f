/*
 * One entry of a bill board ranking: a reporter's identity plus praise, comment, share and gold
 * counts, read from one JSON object. The counts are parsed from their string form with
 * CommonUtils.parseIntOrZero instead of getInt.
 */
package dalnetia.fulive.nativeReporter.model;

import dalnetia.fulive.nativeReporter.CommonUtils;

import net.sf.json.JSONObject;

public class ReporterInfo {
    /**
     * Separate from reporterId: this is an int from "id", while reporterId is a string from
     * "reporterId".
     */
    private int id;
    private String nickName;
    private String icon;
    private int praiseCount;
    private int commentCount;
    private int shareCount;
    private String reporterId;
    private int achieveGoldCount;

    public String getNickName() {
        return nickName;
    }

    public ReporterInfo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Absent keys leave fields at their defaults, 0 for the counts and id and null for the
     * strings.
     */
    public void readJson(JSONObject json) {
        if (json != null) {
            if (json.has("id")) {
                setId(json.getInt("id"));
            }
            if (json.has("reporterId")) {
                setReporterId(json.getString("reporterId"));
            }
            if (json.has("nickName")) {
                setNickName(json.getString("nickName"));
            }
            if (json.has("icon")) {
                setIcon(json.getString("icon"));
            }
            if (json.has("praiseCount")) {
                // Reading through getString accepts the count whether the JSON holds a number or a
                // string, e.g. 12 or "12".
                setPraiseCount(CommonUtils.parseIntOrZero(json.getString("praiseCount")));
            }
            if (json.has("commentCount")) {
                setCommentCount(CommonUtils.parseIntOrZero(json.getString("commentCount")));
            }
            if (json.has("shareCount")) {
                setShareCount(CommonUtils.parseIntOrZero(json.getString("shareCount")));
            }
            if (json.has("achieveGoldCount")) {
                setAchieveGoldCount(CommonUtils.parseIntOrZero(json.getString("achieveGoldCount")));
            }
        }
    }

    public String getIcon() {
        return icon;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setReporterId(String reporterId) {
        this.reporterId = reporterId;
    }

    public String getReporterId() {
        return reporterId;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getAchieveGoldCount() {
        return achieveGoldCount;
    }

    public void setAchieveGoldCount(int achieveGoldCount) {
        this.achieveGoldCount = achieveGoldCount;
    }
}
