/*
 * Turns a finished AccountManager future into a single auth-token string for the app's
 * ResultCallback.
 */
package dalnetia.fulive.comm.support;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

/**
 * Passes the auth token of AccountHelper.getAuthToken to its callback when one is set.
 */
class AuthTokenFetcher implements AccountManagerCallback<Bundle> {
	private final AccountHelper helper;
	private final ResultCallback callback;

	AuthTokenFetcher(AccountHelper helper, ResultCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		if (callback != null) {
			String token = null;
			// Any failure, such as a cancelled or failed authentication, is printed and reported
			// as null. A bundle without KEY_AUTHTOKEN also gives null, so a set callback runs
			// exactly once either way.
			try {
				token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
			} catch (Exception e) {
				e.printStackTrace();
			}
			callback.onResult(token);
		}
	}
}
