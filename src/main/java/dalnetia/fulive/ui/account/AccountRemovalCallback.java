/*
 * AccountManager callback that turns the outcome of an account removal into a message for the
 * NavigatorUserInfo activity's handler.
 */
package dalnetia.fulive.ui.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

class AccountRemovalCallback implements AccountManagerCallback<Boolean> {
    final NavigatorUserInfo activity;

    AccountRemovalCallback(NavigatorUserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        boolean removed = false;
        // getResult throws when the removal was cancelled or failed, and removed then stays false.
        try {
            removed = future.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1 reports the account removed, 7 a failed removal.
        activity.handler.sendEmptyMessage(removed ? 1 : 7);
    }
}
