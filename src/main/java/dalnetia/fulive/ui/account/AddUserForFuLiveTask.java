/*
 * Sends a new account's userId, userName and password to the server through
 * NetworkUtil.addUserForFuLive, as a Runnable meant for a worker thread. The server's reply is
 * only written to the log.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.util.Log;

import dalnetia.fulive.comm.network.NetworkUtil;

final class AddUserForFuLiveTask implements Runnable {

    final String userId;
    final String userName;
    final String password;

    final Context context;

    AddUserForFuLiveTask(String userId, String userName, String password, Context context) {
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Log.d("AuthenticatorActivity", "=>AddUserForFuLiveTask...onPostExecute...run");
            Log.d("AuthenticatorActivity", "userId:" + userId);
            Log.d("AuthenticatorActivity", "userName:" + userName);
            // Only a masked placeholder is logged, never the password itself.
            Log.d("AuthenticatorActivity", "password:***");
            String result = NetworkUtil.addUserForFuLive(this.context,
                    userId,
                    userName,
                    password);
            Log.d("AuthenticatorActivity", "result:" + result);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller gets no signal that the call
            // failed.
            Log.d("AuthenticatorActivity", e.toString());
            e.printStackTrace();
        }
    }
}
