package dalnetia.fulive.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.LoginStatus;
import dalnetia.fulive.comm.analytics.AnalyticsManager;
import dalnetia.fulive.comm.http.TokenManager;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.ui.BrowserApp;

import org.json.JSONObject;

/**
 * Singleton that logs in with the stored account in the background; the login state lives in the
 * static loginState, which LoginTask and LoginCallback also write.
 */
public class BackgroundLogin {
	private static BackgroundLogin instance = null;
	private boolean mLoginPending = false;
	String loginResponse = "";
	static Context context = null;
	public static LoginStatus loginState;
	String username = "", password = "";

	private BackgroundLogin() {
	}

	// Singleton
	public static synchronized BackgroundLogin getInstance(Context con) {
		// The context is replaced on every call, even when the instance exists, so later callbacks
		// use the most recent caller's context.
		context = con;
		if (instance == null) {
			// loginState is reset to NOTLOGIN only when the first instance is created.
			loginState = LoginStatus.NOTLOGIN;
			instance = new BackgroundLogin();
		}
		return instance;
	}

	/**
	 * Expects loginResponse to hold "refreshToken" and a "user" entry whose text is itself JSON
	 * carrying "token". On success both tokens are saved and the state becomes LOGINSUCCESSED. An
	 * empty response returns null and leaves loginState untouched; a parse failure sets NOTLOGIN.
	 */
	final String saveTokenFromResponse() {

		// the response carries the auth token, so only its presence is logged
		Log.d("BackgroundLogin", "=>doInBackground result= " + (TextUtils.isEmpty(loginResponse) ? "empty" : "received"));
		String authToken = null;
		try {

			if (!TextUtils.isEmpty(loginResponse)) {
				JSONObject jsonObject = new JSONObject(loginResponse);
				String tempResult = jsonObject.getString("user");
				JSONObject jsonObject2 = new JSONObject(tempResult);
				authToken = jsonObject2.getString("token");
				TokenManager.getInstance().saveToken(authToken);
				TokenManager.getInstance().saveRefreshToken(jsonObject.getString("refreshToken"));
				loginState = LoginStatus.LOGINSUCCESSED;
				return authToken;
			}

		} catch (Exception e) {
			Log.d("BackgroundLogin", "=>doInBackground catch 02");
			loginState = LoginStatus.NOTLOGIN;

		}
		return null;
	}

	public void startLogin() {
		LoginTask mLoginTask = new LoginTask(this);
		mLoginTask.execute();
	}

	/**
	 * Success is decided by loginState, not by result, so saveTokenFromResponse must have run
	 * first.
	 */
	protected void onLoginFinished(String result) {
		Log.d("BackgroundLogin", "=>onPostExecute");
		if (mLoginPending)
			mLoginPending = false;
		if (loginState.equals(LoginStatus.LOGINSUCCESSED)) {
			Log.d("BackgroundLogin", "=>onPostExecute...if true");
			AccountHelper.getInstance(context).setLoggedIn(true);
			AnalyticsManager.getInstance().onLogin(context);
			// Only a BrowserApp context is told that the login finished.
			if (context instanceof BrowserApp)
				((BrowserApp) context).onBackgroundLoginFinish();

			if (result == null) {
				Log.d("BackgroundLogin", "=>onPostExecute authToken == null");
				mLoginPending = false;
			}
		} else {
			Log.d("BackgroundLogin", "=>onPostExecute...else false");
			AccountHelper.getInstance(context).setLoggedIn(false);
		}

	}

	public LoginStatus getLoginState() {
		return loginState;
	}

}
