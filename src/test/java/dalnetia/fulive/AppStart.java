package dalnetia.fulive;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the app as the launcher does and waits on the app's own threads. */
public class AppStart {

    /** Runs the main looper until the condition holds, for at most ms milliseconds. */
    public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** The intent the splash screen starts, or null if it starts none within 8 s. */
    public static Intent launchFrom(Activity splash) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 8000);
        return next[0];
    }

    /** Starts SplashActivity and the main screen it leads to. */
    public static BrowserApp launch() throws InterruptedException {
        Intent next = launchFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
        BrowserApp main = Robolectric.buildActivity(BrowserApp.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
