package dalnetia.fulive.manager.bean;

/**
 * One login id (mail or mobile) of the account and whether it is verified.
 */
public class AccountUserInfoBean {
    private String id;
    private boolean verified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
