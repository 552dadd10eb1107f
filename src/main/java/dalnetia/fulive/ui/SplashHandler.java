/*
 * Handles message 1000, which SplashInitRunnable posts once startup work is done. Unless
 * skipLaunch is set, it starts BrowserApp and finishes the splash activity.
 */
package dalnetia.fulive.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1000:
                // When skipLaunch is set, this message only clears it, so the next 1000 launches.
                if (!this.activity.skipLaunch) {
                    this.activity.intent = new Intent();
                    this.activity.intent.setClass(this.activity, BrowserApp.class);
                    this.activity.startActivity(this.activity.intent);
                    // Zero animations make the switch from splash to browser happen without a
                    // transition.
                    this.activity.overridePendingTransition(0, 0);
                    this.activity.finish();
                } else {
                    this.activity.skipLaunch = false;
                }
            default:
                super.handleMessage(message);
        }
    }
}
