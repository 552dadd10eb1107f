/*
 * Holds one app entry: its identity, type, text, link and icon sources, filled by setters or from
 * a net.sf.json object through setJsonInit, which subclasses extend. Every String field starts as
 * "" and the enums start as ADVERTISEMENT and DYNAMIC_APP, so the getters return non-null values
 * until a setter stores null. getIconStr is the main read path. It picks a local file URI or a
 * remote URL from providerAttribute and the icon fields, and falls back to getDefaultIconStr,
 * which builds a file name from defaultIconPath and id. Two static helpers decode an app type code
 * and test for a placeholder entry.
 */
package dalnetia.fulive.manager.bean;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.comm.enumeration.ProviderAttribute;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class AppBean {
    /**
     * id is also part of the default icon file name and is compared against the placeholder ids in
     * isNullApp.
     */
    private String id = "";

    /**
     * setJsonInit turns an empty parentId from JSON into "0", but the field itself still starts as
     * "".
     */
    private String parentId = "";

    /**
     * A plain string value; getHashCode does not override Object.hashCode.
     */
    private String hashCode = "";

    private AppType appType = AppType.ADVERTISEMENT;

    private String url = "";

    private String bigIconUrl = "";

    private String smallIconUrl = "";

    private String iconPath = "";// Icon保存路径

    private String defaultIconPath = "";// Icon默认保存路径

    private String title = "";

    private String description = "";

    /**
     * Decides in getIconStr whether icons come from full local paths (STATIC_APP, PRE_INSTALL_APP)
     * or from URLs (any other value).
     */
    private ProviderAttribute providerAttribute = ProviderAttribute.DYNAMIC_APP;

    /**
     * Both full paths are read only by getIconStr for STATIC_APP and PRE_INSTALL_APP entries,
     * where each is appended straight after the sdcard prefix.
     */
    private String smallIconFullPath = "";
    private String bigIconFullPath = "";

    /**
     * Returns true only when depth is 1 and the entry is null or has id "nullapp" or "emptyapp";
     * at any other depth even a null entry gives false.
     */
    public static boolean isNullApp(AppBean data, int depth) {
        if ((data == null && depth == 1) || (data != null && (data.getId().equals("nullapp") || data.getId().equals("emptyapp")) && depth == 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the codes "0" to "5" onto ADVERTISEMENT, DIRECTORY, WEBAPP, NATIVEAPP, PLAZA_AD and
     * PLAZA_DIR in that order; null, empty and any other text, such as "6" or " 1", also yield
     * ADVERTISEMENT.
     */
    public static AppType stringToAppType(String val) {
        if (val == null || val.equals("")) {
            return AppType.ADVERTISEMENT;
        } else if (val.equals("0")) {
            return AppType.ADVERTISEMENT;
        } else if (val.equals("1")) {
            return AppType.DIRECTORY;
        } else if (val.equals("2")) {
            return AppType.WEBAPP;
        } else if (val.equals("3")) {
            return AppType.NATIVEAPP;
        } else if (val.equals("4")) {
            return AppType.PLAZA_AD;
        } else if (val.equals("5")) {
            return AppType.PLAZA_DIR;
        }
        return AppType.ADVERTISEMENT;
    }

    public AppType getAppType() {
        return appType;
    }

    public String getBigIconFullPath() {
        return bigIconFullPath;
    }

    public String getBigIconUrl() {
        return bigIconUrl;
    }

    public String getDefaultIconPath() {
        return defaultIconPath;
    }

    /**
     * Joins defaultIconPath, id and a size suffix with no separator added, so the path must end
     * with its own separator: "/icons/" and id "42" give "/icons/42_big.png" or
     * "/icons/42_small.png".
     */
    public String getDefaultIconStr(boolean bigIcon) {
        String icon;
        if (bigIcon) {
            icon = this.getDefaultIconPath() + this.getId() + "_big.png";
        } else {
            icon = this.getDefaultIconPath() + this.getId() + "_small.png";
        }
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getHashCode() {
        return hashCode;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * The big and small branches follow the same order of choices and differ only in which field
     * pair they read.
     */
    public String getIconStr(boolean bigIcon) {
        String strIcon;
        if (bigIcon) {
            // Comparing by name() gives the same result as comparing the constants; for these two
            // providers the stored full path is used and the URL fields are never consulted.
            if (providerAttribute.name().equals(ProviderAttribute.STATIC_APP.name()) || providerAttribute.name().equals(ProviderAttribute.PRE_INSTALL_APP.name())) {
                strIcon = "file:///mnt/sdcard" + this.getBigIconFullPath();
            } else {
                if (this.getBigIconUrl() != null && !this.getBigIconUrl().equals("")) {
                    strIcon = this.getBigIconUrl();
                } else {
                    strIcon = "file:///mnt/sdcard" + this.getDefaultIconStr(bigIcon);
                }
            }
        } else {
            if (providerAttribute.name().equals(ProviderAttribute.STATIC_APP.name()) || providerAttribute.name().equals(ProviderAttribute.PRE_INSTALL_APP.name())) {
                strIcon = "file:///mnt/sdcard" + this.getSmallIconFullPath();
            } else {
                if (this.getSmallIconUrl() != null && !this.getSmallIconUrl().equals("")) {
                    strIcon = this.getSmallIconUrl();
                } else {
                    strIcon = "file:///mnt/sdcard" + this.getDefaultIconStr(bigIcon);
                }
            }
        }
        return strIcon;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public ProviderAttribute getProviderAttribute() {
        return providerAttribute;
    }

    public String getSmallIconFullPath() {
        return smallIconFullPath;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAppType(AppType appType) {
        this.appType = appType;
    }

    public void setBigIconFullPath(String bigIconFullPath) {
        this.bigIconFullPath = bigIconFullPath;
    }

    public void setBigIconUrl(String bigIconUrl) {
        this.bigIconUrl = bigIconUrl;
    }

    public void setDefaultIconPath(String defaultIconPath) {
        this.defaultIconPath = defaultIconPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Only keys present in obj are copied, so absent keys leave the current values untouched. A
     * JSONException thrown partway through is printed and swallowed, so fields set before it keep
     * their new values and the rest stay unchanged.
     */
    public void setJsonInit(JSONObject obj) {
        try {
            if (obj.has("bigIconUrl")) {
                setBigIconUrl(obj.getString("bigIconUrl"));
            }
            if (obj.has("smallIconUrl")) {
                setSmallIconUrl(obj.getString("smallIconUrl"));
            }
            // "dexcription" is read here and "description" further down; when both are present,
            // the later "description" value is the one kept.
            if (obj.has("dexcription")) {
                setDescription(obj.getString("dexcription"));
            }
            if (obj.has("hashCode")) {
                setHashCode(obj.getString("hashCode"));
            }
            if (obj.has("id")) {
                setId(obj.getString("id"));
            }
            if (obj.has("parentId")) {
                String parentId = obj.getString("parentId");
                // An empty parentId is stored as "0" rather than "".
                if (parentId.equals("")) {
                    parentId = "0";
                }
                setParentId(parentId);
            }
            if (obj.has("title")) {
                setTitle(obj.getString("title"));
            }
            if (obj.has("url")) {
                setUrl(obj.getString("url"));
            }
            if (obj.has("appType")) {
                // The type arrives as a string code and is decoded by stringToAppType, so an
                // unknown code becomes ADVERTISEMENT.
                AppType appType = stringToAppType(obj.getString("appType"));
                setAppType(appType);
            }
            if (obj.has("description")) {
                setDescription(obj.getString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProviderAttribute(ProviderAttribute providerAttribute) {
        this.providerAttribute = providerAttribute;
    }

    public void setSmallIconFullPath(String smallIconFullPath) {
        this.smallIconFullPath = smallIconFullPath;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
