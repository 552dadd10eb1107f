/*
 * Registers the signed-in user for push delivery on a worker thread. It polls the push preferences
 * until a push user id appears, then sends that id, the stored channel id and the account's userId
 * through NetworkUtil.addUserForBaiduPush. The polling sleeps on the calling thread, so run() must
 * not be called on the main thread.
 */
package dalnetia.fulive.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.network.NetworkUtil;
import dalnetia.fulive.ui.BrowserApp;

final class AddUserForBaiduPushTask implements Runnable {

    final String userId;

    final Context context;

    AddUserForBaiduPushTask(String userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void run() {
        // wait for the push userId, up to 5 tries one minute apart
        try {
            Log.d("AuthenticatorActivity", "=>UserLoginTask...onPostExecute...run");
            String baiduAppId = "";
            SharedPreferences prefs = null;
            // Sleeps 60 s after each empty read, including the fifth, so giving up takes about
            // five minutes. If the id appears on the third read, the loop breaks after two sleeps,
            // about two minutes.
            for(int i = 0; i < 5; i++) {
                prefs = BrowserApp.mAppContext.getSharedPreferences(
                        AppConstants.PUSH_PREFS_NAME,
                        Context.MODE_PRIVATE);
                // Reads through BrowserApp.mAppContext rather than the passed context, which is
                // used only for the network call.
                baiduAppId = prefs.getString("userId", "");
                if(!TextUtils.isEmpty(baiduAppId)){
                    break;
                }else{
                    baiduAppId = "";
                }
                Thread.sleep(60*1000);
            }
            // If no id appeared after five tries, the task returns without contacting the server.
            if("".equals(baiduAppId)){
                return;
            }
            String channelId = prefs.getString("channelId", "");
            Log.d("AuthenticatorActivity", "userId:" + userId);
            Log.d("AuthenticatorActivity", "baiduAppId:" + baiduAppId);
            Log.d("AuthenticatorActivity", "channelId:" + channelId);
            String result = NetworkUtil.addUserForBaiduPush(context, userId, baiduAppId, channelId);
            Log.d("AuthenticatorActivity", "result:" + result);
        } catch (Exception e) {
            // Failures, including an interrupted sleep, are only logged, and the task ends without
            // retrying.
            Log.d("AuthenticatorActivity", e.toString());
            e.printStackTrace();
        }
    }
}
