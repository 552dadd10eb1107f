/*
 * Holds category, ordering (orderBy, order), paging (start, limit), coordinate and scope values.
 * The getters and setters pass values through unchanged, with no validation.
 */
package dalnetia.fulive.manager.bean;

public class PlazaLiveBean {
    /**
     * The Strings start as "", so unset text fields read as empty rather than null.
     */
    private String category = "", orderBy = "", order = "";
    /**
     * start and limit start at 0; nothing here checks that they are non-negative.
     */
    private int start = 0, limit = 0;
    /**
     * Coordinates are kept as text, exactly as given to the setters.
     */
    private String longitude = "", latitude = "", scope = "";

    public String getCategory() {
        return category;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLimit() {
        return limit;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getScope() {
        return scope;
    }

    public int getStart() {
        return start;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setStart(int start) {
        this.start = start;
    }

}
