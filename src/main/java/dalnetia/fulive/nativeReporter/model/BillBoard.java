/*
 * Holds a bill date and a list of ReporterInfo entries, both filled by readJson from one JSON
 * object. getItems returns the live list rather than a copy.
 */
package dalnetia.fulive.nativeReporter.model;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class BillBoard {
    /**
     * Each element is a ReporterInfo. readJson appends without clearing, so reading twice into one
     * object keeps the earlier entries.
     */
    private ArrayList items = new ArrayList();
    private String billDate = "";

    public ArrayList getItems() {
        return items;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void readJson(JSONObject json) {
        if (json != null) {
            if (json.has("billDate")) {
                setBillDate(json.getString("billDate"));
            }
            if (json.has("billBoardList")) {
                JSONArray array = json.getJSONArray("billBoardList");
                for (int i = 0; i < array.size(); ++i) {
                    ReporterInfo info = new ReporterInfo();
                    info.readJson(array.getJSONObject(i));
                    items.add(info);
                }
            }
        }
    }

    public String getBillDate() {
        return this.billDate;
    }
}
