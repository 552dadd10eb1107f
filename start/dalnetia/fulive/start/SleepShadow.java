package dalnetia.fulive.start;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host fix, no app logic: Robolectric's SystemClock.sleep returns at once (it only moves its clock on),
 * so a background thread that sleeps between two posts floods the main looper. Android blocks the
 * thread for the time given; this shadow does the same. Set in robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
