/*
 * Mutable holder of six string fields: title, description, imgUrl, url, to and callerData. Each
 * has a getter and a setter, and none is checked or given a default.
 */
package dalnetia.fulive.manager.bean;

public class WeiXinBean {
    private String title;
    private String description;
    private String imgUrl;
    private String url;
    private String to;
    private String callerData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTo() {
        return to;
    }

    /**
     * to is a plain string, and nothing here limits its values.
     */
    public void setTo(String to) {
        this.to = to;
    }

    public String getCallerData() {
        return callerData;
    }

    /**
     * callerData is opaque here: it is stored and returned exactly as set.
     */
    public void setCallerData(String callerData) {
        this.callerData = callerData;
    }
}
