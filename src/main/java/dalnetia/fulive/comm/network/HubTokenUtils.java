/*
 * Keeps the OAuth access token in a static field, backed by the "token" preference. The refresh
 * token is kept only in the "refresh_token" preference. getHubToken serves the cached access
 * token, or loads it from preferences when the cache is empty. saveHubToken and cleanHubToken
 * update the cache and the preference together. retryOAuthHubToken sends the stored refresh token
 * to the hub OAuth URL through NetworkUtil, then stores the returned pair.
 */
package dalnetia.fulive.comm.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.ErrorCodeException;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.comm.http.HttpConstants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HubTokenUtils {
    public static final String TAG = "HubTokenUtils";

    private static boolean isOpen = false;

    /**
     * hub 3.0 Oauth Token
     */
    private static String hubToken = null;

    public  Context mCtx;
    private static HubTokenUtils hubTokenUtils;

    public HubTokenUtils(Context ctx) {
        this.mCtx = ctx;
    }

    public static HubTokenUtils getInstance(Context ctx) {
        // The instance is built once, with the first Context passed in. Later calls return that
        // same instance and ignore their own context.
        if (hubTokenUtils == null) {
            hubTokenUtils = new HubTokenUtils(ctx);
        }
        return hubTokenUtils;
    }

    public boolean hasAccessToken() {
        // Checks only the in-memory copy. After the static field is reset, this reports false
        // until getHubToken or saveHubToken fills the field again, even if a token is saved in
        // preferences.
        return !TextUtils.isEmpty(hubToken);
    }
    /**
     * 用refresh_token重新获取access_token并保存
     */
    public  void retryOAuthHubToken(){

        try {
            Log.d(TAG, "=>retryOAuthHubToken");
            // The refresh token is read fresh from preferences on each call. A failed request, an
            // ErrorCodeException, or a response missing either key is caught below. When an
            // exception is thrown before the saves, both stored tokens stay as they were.
            String result = NetworkUtil.refreshOAuthToken(mCtx,HttpConstants.HUB30_OAUTH_URL,getRefreshToken());
            Log.d(TAG,"refreshOAuthToken...result received");
            JSONObject obj = new JSONObject(result);
            String newAccessToken = obj.getString("access_token");
            String newRefreshToken = obj.getString("refresh_token");
            // Saving happens only after both keys have been parsed. If refresh_token were missing,
            // the exception would come before any save, so the pair is never updated halfway.
            UserPrefs.savePref(mCtx, AppConstants.PREFS_NAME, "refresh_token", newRefreshToken);
            saveHubToken(newAccessToken);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public  void saveHubToken(String token) {
        Log.d(TAG, "=>saveHubToken");
        hubToken = token;
        UserPrefs.savePref(mCtx, AppConstants.PREFS_NAME, "token", token);

    }
    public String getHubToken() {
        Log.d(TAG,"=>getHubToken");
        if(!TextUtils.isEmpty(hubToken)){
            return hubToken;
        }
        // Whatever the preference holds is cached and returned. An empty result leaves the isEmpty
        // check above failing, so the next call reads the preference again.
        hubToken =  UserPrefs.getPref(mCtx,AppConstants.PREFS_NAME,"token");
        return hubToken;
    }

    public String getRefreshToken(){

        String tmpHubToken = UserPrefs.getPref(mCtx,AppConstants.PREFS_NAME,"refresh_token");
        Log.d(TAG,"=>getRefreshToken");
        return tmpHubToken;
    }

    public void cleanHubToken() {
        Log.d(TAG, "=>cleanHubToken");
        // Stores an empty string rather than removing the key, and getHubToken's isEmpty check
        // treats that as no token. The refresh token preference is left untouched.
        UserPrefs.savePref(mCtx,AppConstants.PREFS_NAME,"token","");
        hubToken = null;
    }

}
