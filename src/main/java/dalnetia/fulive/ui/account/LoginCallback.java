/*
 * Receives the server reply to the background login request and records it. It then either reports
 * a login exception to the app or parses the tokens and finishes the login.
 */
package dalnetia.fulive.ui.account;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.BrowserApp;

class LoginCallback implements PageLoader {
	final LoginTask task;

	LoginCallback(LoginTask logintask) {
		task = logintask;
	}

	@Override
	public void loadPage(int type, String info) {
		// Stored on the owner first because saveTokenFromResponse reads loginResponse. It is also
		// saved to prefs, even when the status is an exception.
		task.owner.loginResponse = info;
		// saveTempXML
		UserPrefs.savePref(BackgroundLogin.context, "miniSocialUserInfo", "miniSocialUserInfo", info);
		if (type == AppConstants.STATUS_LOGIN_EXCEPTION) {
			if (BackgroundLogin.context instanceof BrowserApp){
				((BrowserApp) BackgroundLogin.context).onBackgroundLoginException();
			}
		} else {
			UserPrefs.saveUserInfo(BackgroundLogin.context, info);
			task.owner.onLoginFinished(task.owner.saveTokenFromResponse());
		}
	}

}
