/*
 * Process-wide singleton that holds the OAuth access and refresh tokens in memory. HttpTask reads
 * getToken() for its bearer header and calls retryOAuthHubToken() after a 401. That call asks
 * DalnetiaServerAPI for new tokens and, on success, writes them both to preferences under
 * AppConstants.PREF_NAME and to the in-memory fields.
 */
package dalnetia.fulive.comm.http;

import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.manager.bean.MinisocialsTokenBean;
import dalnetia.fulive.ui.BrowserApp;

/**
 * Token管理类。
 */
public class TokenManager {

    private static TokenManager mInstance;

    private String mToken;
    private String mRefreshToken;

    private static String TAG = TokenManager.class.getSimpleName();

    private TokenManager() {

    }

    public synchronized static TokenManager getInstance() {
        if (null == mInstance) {
            mInstance = new TokenManager();
        }

        return mInstance;
    }
    
    public String getRefreshToken(){
        if (!TextUtils.isEmpty(mRefreshToken)) {
            Log.d(TAG, "=>getRefreshToken");
            return mRefreshToken;
        } else {
            Log.d(TAG, "=>getRefreshToken...mRefreshToken empty");
            return mRefreshToken;
        }
    }
    
    /**
     * Both branches return mToken, which may be null or empty; the check only changes the log
     * message.
     */
    public String getToken() {

        if (!TextUtils.isEmpty(mToken)) {
            Log.d(TAG, "=>getToken");
            return mToken;
        } else {
            Log.d(TAG, "=>getHubToken...mToken empty");
            return mToken;
        }

    }

    public void saveToken(String token) {
        Log.d(TAG, "=>saveToken");
        mToken = token;
    }
    
    public void saveRefreshToken(String refreshToken) {
        Log.d(TAG, "=>saveRefreshToken");
        mRefreshToken = refreshToken;
    }

    /**
     * A null response leaves the old tokens in place and returns false, so getHttpResponse hands
     * back the 401 response without resending.
     */
    public boolean retryOAuthHubToken() {
         MinisocialsTokenBean minisocialsTokenBean = DalnetiaServerAPI.retryOAuthHubToken();
         if (minisocialsTokenBean != null) {
             UserPrefs.savePref(BrowserApp.mAppContext, AppConstants.PREF_NAME, "refresh_token", minisocialsTokenBean.getRefreshToken());
             UserPrefs.savePref(BrowserApp.mAppContext, AppConstants.PREF_NAME, "token", minisocialsTokenBean.getAccessToken());
             saveToken(minisocialsTokenBean.getAccessToken());
             saveRefreshToken(minisocialsTokenBean.getRefreshToken());
             return true;
         }
         return false;
    }
}
