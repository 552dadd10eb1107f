/*
 * Mutable record of one saved favourite: id, title, target url and two icon references. It has no
 * validation or defaults, so every field starts null.
 */
package dalnetia.fulive.manager.bean;

public class FavoriteBean {
    private String id;
    private String title;
    private String url;
    /**
     * iconPath and defaultIcon are independent strings, and nothing here picks one over the other.
     */
    private String iconPath;
    private String defaultIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url is stored as given, not parsed or normalized.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }
}
