/*
 * Holds numeric remarks for an application (cost, stars, distance, got, read) and a discount type,
 * parsed from a JSON string with the Android org.json classes rather than the net.sf.json ones
 * used by AppBean. Every int starts at -1 and keeps that value for any key the parse skips.
 */
package dalnetia.fulive.manager.bean;

import android.text.TextUtils;

import dalnetia.fulive.comm.enumeration.DiscountType;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationRemarkBean {

    private int cost = -1;

    private int star = -1;

    private int distance = -1;

    private int got = -1;

    private int read = -1;

    /**
     * null until a "discount" key is seen.
     */
    private DiscountType disCountType;

    public int getCost() {
        return cost;
    }

    public DiscountType getDisCountType() {
        return disCountType;
    }

    public int getDistance() {
        return distance;
    }

    public int getGot() {
        return got;
    }

    public int getRead() {
        return read;
    }

    public int getStar() {
        return star;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setDisCountType(DiscountType disCountType) {
        this.disCountType = disCountType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGot(int got) {
        this.got = got;
    }

    /**
     * Invalid JSON makes the constructor throw; the exception is printed and swallowed, leaving
     * every field unchanged. optInt yields 0 for text it cannot parse, so a present but empty
     * "cost" becomes 0, while an empty "stars", "distance" or "read" is skipped and keeps -1.
     */
    public void setJsonInit(String infos) {
        try {
            JSONObject obj = new JSONObject(infos);
            if (obj.has("cost")) {
                setCost(obj.optInt("cost"));
            }
            if (obj.has("stars") && obj.getString("stars").length() != 0) {
                setStar(obj.optInt("stars"));
            }
            if (obj.has("discount")) {
                String disCount = obj.getString("discount");
                // Empty or "none" gives NULL, "coupon" gives COUPON, and any other non-empty text
                // gives ENCOURAGE.
                if (!TextUtils.isEmpty(disCount) && !disCount.equals("none")) {
                    if (disCount.equals("coupon")) {
                        setDisCountType(DiscountType.COUPON);
                    } else {
                        setDisCountType(DiscountType.ENCOURAGE);
                    }
                } else {
                    setDisCountType(DiscountType.NULL);
                }
            }
            if (obj.has("distance") && obj.getString("distance").length() != 0) {
                setDistance(obj.optInt("distance"));
            }
            if (obj.has("got")) {
                // Unlike the other counters, an empty "got" is stored as 0 instead of being
                // skipped: {"got":""} gives 0, while a missing key keeps -1.
                if (obj.getString("got").length() != 0) {
                    setGot(obj.optInt("got"));
                } else {
                    setGot(0);
                }
            }
            if (obj.has("read") && obj.getString("read").length() != 0) {
                setRead(obj.optInt("read"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setStar(int star) {
        this.star = star;
    }

}
