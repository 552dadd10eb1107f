/*
 * Carries four token fields as strings. Only the refresh and access tokens can be read back;
 * tokenType and expiresIn have setters only.
 */
package dalnetia.fulive.manager.bean;

/**
 * Token returned by the minisocials token refresh.
 */
public class MinisocialsTokenBean {
    private String tokenType;
    /**
     * expiresIn is kept as text, so a caller must parse it before doing any time arithmetic.
     */
    private String expiresIn;
    private String refreshToken;
    private String accessToken;

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
