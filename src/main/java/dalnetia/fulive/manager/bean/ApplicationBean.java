/*
 * Extends the app entry with a category and a remark object. setJsonInit runs the base parsing
 * first and then decodes the optional "category" key. The remark is set only through its setter,
 * never from JSON here.
 */
package dalnetia.fulive.manager.bean;

import dalnetia.fulive.comm.enumeration.Category;

import net.sf.json.JSONObject;

public class ApplicationBean extends AppBean {

    /**
     * null until it is set by setCategory or by a "category" key in setJsonInit.
     */
    private Category category;

    private ApplicationRemarkBean applicationRemark;

    /**
     * "news" and "info" match in any case, while "oto", "light_app" and "other" must match
     * exactly; null, empty or any other text, such as "OTO", falls back to NEWS.
     */
    private Category stringToCategory(String val) {
        if (val == null || val.equals("")) {
            return Category.NEWS;
        } else if (val.equalsIgnoreCase("news") || val.equalsIgnoreCase("info")) {
            return Category.NEWS;
        } else if (val.equals("oto")) {
            return Category.O2O;
        } else if (val.equals("light_app")) {
            return Category.LIGHT_APP;
        } else if (val.equals("other")) {
            return Category.OTHER;
        }
        return Category.NEWS;
    }

    public ApplicationRemarkBean getApplicationRemark() {
        return applicationRemark;
    }

    public Category getCategory() {
        return category;
    }

    public void setApplicationRemark(ApplicationRemarkBean applicationRemark) {
        this.applicationRemark = applicationRemark;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    public void setJsonInit(JSONObject obj) {
        // Base fields are filled first; this override adds no try/catch of its own around the
        // category getString.
        super.setJsonInit(obj);
        if (obj.has("category")) {
            Category category = stringToCategory(obj.getString("category"));
            setCategory(category);
        }
    }

}
