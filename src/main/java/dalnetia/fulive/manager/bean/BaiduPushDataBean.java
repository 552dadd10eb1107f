/*
 * Plain holder for one pushed item: an id, a title and a description, with getters and setters and
 * no checks.
 */
package dalnetia.fulive.manager.bean;

public class BaiduPushDataBean {
    /**
     * Boxed Long, so an absent id stays null instead of 0.
     */
    private Long id;
    private String title;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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
}
