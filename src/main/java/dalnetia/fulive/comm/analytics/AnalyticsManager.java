/*
 * Wraps the Umeng MobclickAgent analytics SDK behind a lazily created singleton. The first
 * getInstance call turns on SDK debug mode and switches off automatic activity duration tracking,
 * so screens report their own onResume and onPause, and named events go out with fixed ids.
 */
package dalnetia.fulive.comm.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsManager {
    private static AnalyticsManager mInstance = null;

    public synchronized static AnalyticsManager getInstance() {
        if (mInstance == null) {
            MobclickAgent.setDebugMode(true);
            MobclickAgent.openActivityDurationTrack(false);
            mInstance = new AnalyticsManager();
        }

        return mInstance;
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onLogin(Context context) {
        MobclickAgent.onEvent(context, "login");
    }

    public void onRegisterUser(Context context) {
        MobclickAgent.onEvent(context, "registerUser");
    }

    public void onStartApp(Context context) {
        MobclickAgent.onEvent(context, "startApp");
    }
}
