/*
 * Runs the background login in two phases. On a worker thread it copies the saved account name and
 * password into the BackgroundLogin owner. Then, on the UI thread, it sends the login request with
 * them, and LoginCallback handles the reply.
 */
package dalnetia.fulive.ui.account;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.LoginStatus;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.support.AccountHelper;

class LoginTask extends AsyncTask<Void, Void, Void> {

	final BackgroundLogin owner;

	LoginTask(BackgroundLogin backgroundlogin) {
		super();
		owner = backgroundlogin;
	}

	final protected Void doLogin(Void... args) {
		Log.d("BackgroundLogin", "=>BackgroundLogin...doLogin");
		AccountHelper accountHelper = AccountHelper.getInstance(BackgroundLogin.context);
		owner.username = accountHelper.getAccountName();
		owner.password = accountHelper.getPassword();
		// Empty credentials end the worker phase early and leave loginState unchanged; otherwise
		// the state becomes LOGINING.
		if (TextUtils.isEmpty(owner.username) || TextUtils.isEmpty(owner.password)) {
			Log.d("BackgroundLogin", "=>doInBackground TextUtils.isEmpty return null");
			return null;
		}
		BackgroundLogin.loginState = LoginStatus.LOGINING;
		Log.d("BackgroundLogin", "=>doInBackground DalnetiaServerAPI.authenticate");
		return null;
	}

	final protected void finishLogin(Void arg) {
		super.onPostExecute(arg);
		// Uses the credentials that doLogin stored on owner, so it must run after doInBackground.
		RequestManager.getInstance().requestLogin(owner.username, owner.password, new LoginCallback(this));
	}

	@Override
	protected Void doInBackground(Void... unused) {
		return doLogin(unused);
	}

	@Override
	protected void onPostExecute(Void unused) {
		finishLogin(unused);
	}

}
