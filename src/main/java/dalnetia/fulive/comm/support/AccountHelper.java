/*
 * Gives process-wide access to the app's Android account through a lazily created singleton built
 * on the application context. Each getter looks up the first account of the app's account type and
 * returns null (or an empty password) when none exists. The auth token is requested through
 * AccountManager and waited on synchronously, and the logged-in flag lives only in memory.
 */
package dalnetia.fulive.comm.support;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

@SuppressLint("NewApi")
public class AccountHelper {
	private AccountManager accountManager;
	private static AccountHelper instance;
	private boolean loggedIn = false;
	
	private AccountHelper(Context context) {
		accountManager = AccountManager.get(context);
	}
	
	public static AccountHelper getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from referencing whichever
			// activity called it first.
			instance = new AccountHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	public Account getAccount() {
        Account[] accounts = accountManager.getAccountsByType("com.dalnetia.fulive.android.account");
        // With several accounts of this type, only the first one returned is used.
        return accounts.length > 0 ? accounts[0] : null;
    }
	
	public String getAuthToken(ResultCallback callback) {
        String authToken = null;
        if (getAccount() != null) {
            // notifyAuthFailure is false, so a failed lookup raises no system notification; the
            // fetcher receives the caller's callback.
            AccountManagerFuture<Bundle> future = accountManager.getAuthToken(
                    getAccount(), "com.popocloud.android.authtoken", false,
                    new AuthTokenFetcher(this, callback), null);
            try {
                // Blocks until the token request finishes; any exception is printed and leaves the
                // returned token null.
                Bundle result = future.getResult();
                authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return authToken;
    }
	
	public void setPassword(String password) {
		Account account = getAccount();
		if (account != null) {
			accountManager.setPassword(account, password);
		}
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public String getAccountName() {
		Account account = getAccount();
		return account != null ? account.name : null;
	}
	
	public String getAccountUid() {
		Account account = getAccount();
		return account != null ? accountManager.getUserData(account, "account_uid") : null;
	}
	
	public String getPassword() {
		Account account = getAccount();
		// Unlike the other getters, this returns an empty string rather than null when no account
		// exists.
		return account != null ? accountManager.getPassword(account) : "";
	}
	
	public boolean isLoggedIn() {
        return loggedIn;
    }
}
