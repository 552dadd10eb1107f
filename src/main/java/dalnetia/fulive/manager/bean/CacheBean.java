/*
 * Pairs an id with a hash value kept as text. The accessors store and return both unchanged.
 */
package dalnetia.fulive.manager.bean;

public class CacheBean {
    private String id;
    private String hashCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A String getter, separate from Object.hashCode(), which this class leaves alone.
     */
    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }
}
