/*
 * Static helpers over Android SharedPreferences; every writer commits synchronously. saveUserInfo
 * stores a login response and fields parsed from it in the USER_PREFS_NAME file, and mirrors the
 * name and ids into a separate temporary file. setLoginFlag, saveUserInfoMap and getUserInfo share
 * the userinfo_pre file. The remaining methods read or write any named file by string key.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import dalnetia.fulive.AppConstants;

public class UserPrefs {

    /**
     * Only clearUserInfo names this file directly.
     */
    private static String accountPrefsName = "user_account_info";
	
	
	public static void saveUserInfo(Context context, String reponse) {
		
		try {
			SharedPreferences userinfo_pre = context.getSharedPreferences(AppConstants.USER_PREFS_NAME ,
                    Context.MODE_PRIVATE);
	    	
	    	SharedPreferences.Editor editor = userinfo_pre.edit();
	    	
	    	// The raw response is committed before parsing, so a malformed response is still
	    	// stored even though none of the parsed fields below are.
	    	editor.putString("userinfo", reponse);
	    	
	    	editor.commit();
	    	
	    	// Expects a user value that parses as a JSON object, plus hub-userId and refreshToken
	    	// at top level; a missing required key throws and is caught below.
	    	JSONObject json = new JSONObject(reponse);
	    	String user = json.getString("user");
	    	JSONObject user_object = new JSONObject(user);

	    	String uid = user_object.getString("uid");
	    	String hubUserId = json.getString("hub-userId");
	    	// The display name falls back from nickName to phone to email and stays empty if none
	    	// is present, e.g. a user with only phone and email gets the phone.
	    	String nickName = "";
	    	if (user_object.has("nickName")) {
	    		nickName = user_object.getString("nickName");
		    }
	    	else {
	    		if (user_object.has("phone")) {
	    			nickName = user_object.getString("phone");
	    		}
				else if (user_object.has("email")) {
					nickName = user_object.getString("email");
				}
	    	}
	    	editor.putString("userId", uid);
	    	editor.putString("token", user_object.getString("token"));
	    	editor.putString("refresh_token", json.getString("refreshToken"));
	    	editor.putString("portraitUrl", user_object.getString("portraitUrl"));
	    	editor.putString("hubUserId", hubUserId);
	    	editor.putString("nickName", nickName);
	    	
	    	editor.commit();
	    	
	    	// Runs only after every field parsed, so a failure above leaves the temporary file
	    	// unchanged.
	    	saveTempUserInfo(context, "TempUserLoginInfo" ,nickName,uid,hubUserId);
	    	
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static final void saveUserInfoMap(Context context, Map<String,String> info) {
		SharedPreferences userinfo_pre = context.getSharedPreferences("userinfo_pre" ,
					Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = userinfo_pre.edit();
		
		// Each entry overwrites any existing value with the same key; keys not in the map are
		// kept.
		for (Map.Entry<String, String> entry : info.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			
			editor.putString(key, value);
		}
		
		editor.commit();
	}
		
	public static String getUserInfo(Context context, String key) {
		
		SharedPreferences userinfo_pre = context.getSharedPreferences("userinfo_pre" ,
					Context.MODE_PRIVATE);
		// Returns null for a missing key, unlike getPref, which returns an empty string.
		return userinfo_pre.getString(key, null);
	}
	
	public static void saveTempUserInfo(Context context, String keyfilestring,String username, String userId, String hubuserId ) {
		SharedPreferences pre = context.getSharedPreferences(keyfilestring ,
					Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pre.edit();
		
		editor.putString("tempUsername", username);
		editor.putString("tempUserId", userId);
		editor.putString("tempHubUserId", hubuserId);
		
		editor.commit();
	}
	
	public static void clearUserInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences(accountPrefsName ,
				Context.MODE_PRIVATE);
		if(pre != null)
		{
			SharedPreferences.Editor editor = pre.edit();
			editor.clear().commit();;
		}
	}
	
	public static void saveApkDownloadId(Context context ,long id) {
		SharedPreferences pre = context.getSharedPreferences("update_apk_pre" ,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		
		editor.putLong("download_anfang_apk_id", id);
		editor.commit();
	}
	
	public static Long getApkDownloadId (Context context) {
		SharedPreferences pre = context.getSharedPreferences("update_apk_pre" ,
				Context.MODE_PRIVATE);
		// Returns -1 when no download id has been saved.
		return pre.getLong("download_anfang_apk_id", -1);
	}
	
	
	public static void setLoginFlag(Context context, String flag) {
		Map<String, String> info = new HashMap<String,String>();
		info.put("loginFlag", flag);
		// Goes through saveUserInfoMap, so the flag lands in the same file that getUserInfo reads.
		saveUserInfoMap(context, info);
	}
	
	public static boolean isLoggedIn(Context context) {
		 String loginFlag = getUserInfo(context, "loginFlag");
         if (loginFlag == null) {
             return false;
         }
         // Only the exact string true counts; any other stored value, e.g. True or 1, means logged
         // out.
         return "true".equals(loginFlag);
	}

	public static void savePref(Context context, String prefsName,
			String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getPref(Context context, String prefsName,
			String key) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(prefsName,
						Context.MODE_PRIVATE);
		String value = sharedPreferences
				.getString(key, "");
		return value;
	}

	/**
	 * Behaves the same as savePref.
	 */
	public static void storePref(Context context, String prefsName,
			String key, String value) {
		SharedPreferences userPre = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPre.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void savePrefs(Context context, String prefsName,
			Map<String, String> mapVals) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(prefsName,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Set<Map.Entry<String, String>> set = mapVals.entrySet();

		// All entries go into one editor and one commit, so they are written together.
		for (Map.Entry<String, String> entry : set) {
			String key = entry.getKey();
			String value = entry.getValue();
			editor.putString(key, value);
		}
		editor.commit();
	}
}
