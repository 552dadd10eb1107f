/*
 * Finishes the splash activity when the broadcast it is registered for arrives, whatever the
 * intent carries.
 */
package dalnetia.fulive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SplashFinishReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    SplashFinishReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
