package dalnetia.fulive;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.SplashActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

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

    /**
     * Starts the next launch from the bundled data: removes /sdcard/Fulive/ (kept by earlier tests of this JVM;
     * the splash copies it anew) and forgets the managers' ten-minute request throttle.
     */
    public static void freshData() throws java.io.IOException {
        java.io.File dir = new java.io.File(dalnetia.fulive.comm.support.TextFileStore.baseDir);
        if (dir.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(dir.toPath())) {
                all.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(java.io.File::delete);
            }
        }
        dalnetia.fulive.manager.RequestThrottle.getInstance().clearAll();
    }

    /** The intent the splash screen starts, or null if it starts none within 8 s. */
    public static Intent launchFrom(Activity splash) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 8000);
        return next[0];
    }

    /** Starts SplashActivity and the main screen it leads to. */
    public static BrowserApp launch() throws InterruptedException {
        // The app keeps external storage paths in statics (TextFileStore.baseDir, ...) taken once per
        // JVM, while Robolectric gives each test a new directory: keep Android's on the app's one.
        ShadowEnvironment.setExternalStorageDirectory(new File(TextFileStore.baseDir).getParentFile().toPath());
        // Android's runtime always has a handler for uncaught exceptions; the JVM has none, and the
        // app's CrashHandler ends the process (System.exit) when it finds none to hand on to.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        Intent next = launchFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
        BrowserApp main = Robolectric.buildActivity(BrowserApp.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
