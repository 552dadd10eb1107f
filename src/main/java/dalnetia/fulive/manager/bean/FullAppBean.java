/*
 * Adds a raw remark string to the application entry; setJsonInit stores "remark" first, then hands
 * the same object on to ApplicationBean for every other field.
 */
package dalnetia.fulive.manager.bean;

import net.sf.json.JSONObject;

public class FullAppBean extends ApplicationBean {
    private String remark;

    public String getRemark() {
        return remark;
    }

    @Override
    public void setJsonInit(JSONObject obj) {
        if (obj.has("remark")) {
            setRemark(obj.getString("remark"));
        }
        super.setJsonInit(obj);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
