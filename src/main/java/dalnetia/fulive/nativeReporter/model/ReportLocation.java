/*
 * Address and coordinates of a report, read from a database row or JSON and written back through
 * ReportItem.toContentValues. Coordinates are floats that stay 0 when nothing sets them.
 */
package dalnetia.fulive.nativeReporter.model;

import android.database.Cursor;

import dalnetia.fulive.comm.support.AppUtil;

import net.sf.json.JSONObject;

public class ReportLocation {
    private float longitude;
    private float latitude;
    private String address = "";

    public String getAddress() {
        return address;
    }

    public ReportLocation() {
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void readCursor(Cursor cursor) {
        setAddress(cursor.getString(cursor.getColumnIndex("address")));
        setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
        setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
    }

    public void setAddress(String addr) {
        address = addr;
    }

    public void readJson(JSONObject json) {
        if (json != null) {
            // Each value is taken only when its type matches, so a string coordinate or a JSON
            // null leaves the field as it was.
            if (json.has("addr") && String.class.isInstance(json.get("addr"))) {
                setAddress(json.getString("addr"));
            }
            if (json.has("longitude") && Number.class.isInstance(json.get("longitude"))) {
                // The double is narrowed to float, which keeps only about seven significant
                // digits.
                setLongitude((float) json.getDouble("longitude"));
            }
            if (json.has("latitude") && Number.class.isInstance(json.get("latitude"))) {
                setLatitude((float) json.getDouble("latitude"));
            }
        }
    }

    public float getLongitude() {
        return this.longitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLatitude() {
        return latitude;
    }

    /**
     * The blank test is done by AppUtil.isNotBlank on the stored address.
     */
    public boolean hasAddress() {
        return AppUtil.isNotBlank(getAddress());
    }
}
