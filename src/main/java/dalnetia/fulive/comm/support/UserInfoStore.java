/*
 * Reads and edits the signed-in user's details, kept as a JSON string under the userinfo key of
 * the app's preferences file. The user field inside it is read as a string and parsed again, then
 * written back as an object.
 */
package dalnetia.fulive.comm.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import dalnetia.fulive.PrefsConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoStore {
	private Context context;
	private SharedPreferences.Editor editor;
	
	public UserInfoStore(Context context) {
		this.context = context;
	}

	public String getUserInfo() {
		SharedPreferences prifile = context.getSharedPreferences(PrefsConfig.PREFS_NAME, Context.MODE_PRIVATE);
		String userInfo = prifile.getString("userinfo", "");
		return userInfo;
	}
	
	public void showUserName(TextView userName_TV) {
		try {
		SharedPreferences prifile = context.getSharedPreferences(PrefsConfig.PREFS_NAME, Context.MODE_PRIVATE);
		String usrInfoStr = prifile.getString("userinfo", "");
		// With no stored userinfo, the empty string fails to parse; the catch logs it and the text
		// view keeps its old text.
		JSONObject usrInfoObj = new JSONObject(usrInfoStr);
		JSONObject usrObj = new JSONObject(usrInfoObj.getString("user"));
		String nickname = "";
		// The name shown is the first present of nickName, phone and email; with none of them, the
		// view is set to an empty string.
		if (usrObj.has("nickName")) {
			nickname = usrObj.getString("nickName");
		} else if (usrObj.has("phone")) {
			nickname = usrObj.getString("phone");
		} else if (usrObj.has("email")) {
			nickname = usrObj.getString("email");
		}
		userName_TV.setText(nickname);
		} catch (JSONException e) {
			Log.d("GetUserInfo", "=>setUserName catch= " + e.toString());
			e.printStackTrace();
		}
	}
	
	public void saveUserName(String name) {
		try {
			SharedPreferences prifile = context.getSharedPreferences(PrefsConfig.PREFS_NAME, Context.MODE_PRIVATE);
			String usrInfoStr = prifile.getString("userinfo", "");
			Log.d("GetUserInfo", "=>setUserNameToLocal usrInfo= " + usrInfoStr);
			JSONObject usrInfoObj = new JSONObject(usrInfoStr);
			JSONObject usrObj = new JSONObject(usrInfoObj.getString("user"));
			// Only nickName changes; every other field of the stored user is kept, and the new
			// name is also saved under its own nickName preference.
			usrObj.put("nickName", name);
			usrInfoObj.put("user", usrObj);
			String newUsrInfoStr = usrInfoObj.toString();
			Log.d("GetUserInfo", "=>setUserNameToLocal newUsrInfo= " + newUsrInfoStr);
			editor = context.getSharedPreferences(PrefsConfig.PREFS_NAME, Context.MODE_PRIVATE).edit();
			editor.putString("userinfo", newUsrInfoStr);
			editor.commit();
			UserPrefs.savePref(context, PrefsConfig.PREFS_NAME, "nickName", name);
		} catch (JSONException e) {
			Log.d("GetUserInfo", "=>setUserNameToLocal catch= " + e.toString());
			e.printStackTrace();
		}
	}

}
