/*
 * Implements the Android account authenticator for one fixed account type, and every UI path it
 * offers leads to AuthenticatorActivity. addAccount allows only one account of that type: if one
 * exists it signals the injected Handler instead of returning an activity Intent. getAuthToken
 * answers directly only when AccountManager holds a password for the account and HubTokenUtils
 * holds a non-empty hub token; otherwise it returns an Intent carrying the username and token
 * type. The AccountManager is fetched once in the constructor and shared by addAccount and
 * getAuthToken. Removing an account of this type sends a broadcast before the base class decides.
 */
package dalnetia.fulive.ui.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.comm.network.HubTokenUtils;

/*
 * 帐号验证
 */
@SuppressLint("NewApi")
class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used to build Intents for AuthenticatorActivity, to reach HubTokenUtils and to send the
     * removal broadcast.
     */
    private final Context context;
    /**
     * Receives what=1 when addAccount finds an existing account; no other message is sent from
     * this class.
     */
    private Handler handler;
    /**
     * Fetched once here and reused, so every lookup in this class goes through the same manager
     * instance.
     */
    public AccountManager accountManager;

    public AccountAuthenticator(final Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        accountManager = AccountManager.get(context);
    }

    /**
     * 添加帐号
     */
    @Override
    public Bundle addAccount(
            AccountAuthenticatorResponse response,
            String accountType,
            String authTokenType,
            String[] requiredFeatures,
            Bundle options) {
        final Bundle bundle = new Bundle();
        // Counts only accounts of this fixed type, whatever accountType was passed in, so a second
        // account of this type is never offered.
        Account[] myAccounts = accountManager.getAccountsByType("com.dalnetia.fulive.android.account");
        // When an account exists, the returned bundle has no KEY_INTENT, so the caller gets an
        // empty result and the handler message is the only signal.
        if (myAccounts.length > 0) {
            handler.sendEmptyMessage(1);
        } else {
            Log.d("Authenticator", "Authenticator addAccount...");
            // The activity gets the response object so that it can report the finished login back
            // to AccountManager itself.
            final Intent intent = new Intent(context, AuthenticatorActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return bundle;
    }

    /**
     * Auth
     */
    @Override
    public Bundle confirmCredentials(
            final AccountAuthenticatorResponse response,
            final Account account, final Bundle options) {
        Log.d("Authenticator", "confirmCredentials()");
        // Returns null after logging; no credential check is performed here.
        return null;
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response,
                                 final String accountType) {
        Log.d("Authenticator", "editProperties()");
        // Always throws, whatever the account type.
        throw new UnsupportedOperationException();
    }

    /**
     * Account Removal
     * allows or disallows the removal of accounts
     */
    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response,
                                           Account account) throws NetworkErrorException {
        // The broadcast goes out only for this account type; removal of other types just falls
        // through to the base class.
        if (account.type.equals("com.dalnetia.fulive.android.account")) {
            Intent intent = new Intent();
            intent.setAction("com.popocloud.account.remove");
            context.sendBroadcast(intent);
        }
        // The base class decides whether removal is allowed; the broadcast above is sent before
        // that decision, not after it.
        return super.getAccountRemovalAllowed(response, account);
    }

    /**
     * Auth Token
     */
    @Override
    public Bundle getAuthToken(
            final AccountAuthenticatorResponse response,
            final Account account, final String authTokenType,
            final Bundle options) {
        Log.d("Authenticator", "=>getAuthToken");
        final Bundle result;
        // Any other token type gets a bundle holding only KEY_ERROR_MESSAGE, with no Intent and no
        // token.
        if (!authTokenType.equals("com.popocloud.android.authtoken")) {
            result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }
        // A null password skips the direct answer and falls through to the activity Intent below.
        final String password = accountManager.getPassword(account);
        if (password != null) {
            // The hub token is only tested for emptiness; the value returned under KEY_AUTHTOKEN
            // is the stored password.
            String token = HubTokenUtils.getInstance(context).getHubToken();

            if (!TextUtils.isEmpty(token)) {
                Log.d("Authenticator", "=>getAuthToken...name= " + account.name);
                result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.dalnetia.fulive.android.account");
                result.putString(AccountManager.KEY_AUTHTOKEN, password);
                return result;
            }
        }
        // Reached when there is no stored password or the hub token is empty; the username and
        // token-type extras let the activity act on the same account.
        final Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra("username", account.name);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        Log.d("Authenticator", "getAuthTokenLabel()");
        return null;
    }

    @Override
    public Bundle hasFeatures(
            AccountAuthenticatorResponse response,
            Account account, String[] features) {
        Log.d("Authenticator", "hasFeatures()");
        final Bundle result = new Bundle();
        // Always reports false for any requested features, including an empty list.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * updateCredentials
     */
    @Override
    public Bundle updateCredentials(
            AccountAuthenticatorResponse response, // 用于处理UI事务的回调.
            Account account, // 被操作的帐户.
            String authTokenType,
            Bundle options) // 放置其他相关选项.
    {
        // Ignores authTokenType and options; the activity receives only the username and the
        // response object.
        Log.d("Authenticator", "updateCredentials()");
        final Bundle bundle = new Bundle();
        final Intent intent = new Intent();
        intent.setClass(context, AuthenticatorActivity.class);
        intent.putExtra("username", account.name);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
