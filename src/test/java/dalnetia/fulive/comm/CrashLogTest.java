/*
 * Robolectric test of crash handling: after launch, a thread that throws must leave exactly one
 * new fulive_crash_ text file under the logs folder, holding the version name, device model and
 * stack trace, and the exception must still reach the handler installed before launch.
 */
package dalnetia.fulive.comm;

import android.Manifest;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.comm.support.TextFileStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionWritesTheCrashFileAndHandsOnToTheOldHandler() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Set before launch so that the app's handler finds it to hand on to; AppStart.launch
        // keeps it because one is already set.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        AppStart.launch();
        File logs = new File(TextFileStore.baseDir, "logs");
        // Files left by earlier tests in this JVM are counted, so the check below needs exactly
        // one more.
        File[] before = logs.listFiles();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        // The default handler runs on the dying thread, so joining it waits for the handler as
        // well.
        worker.join(5000);

        assertEquals(1, handedOn.size());
        assertEquals("boom in worker", handedOn.get(0).getMessage());
        File[] after = logs.listFiles((d, n) -> n.startsWith("fulive_crash_") && n.endsWith(".txt"));
        assertNotNull(after);
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        // The newest file by modification time is the crash just written.
        File newest = after[0];
        for (File f : after) if (f.lastModified() >= newest.lastModified()) newest = f;
        String text = new String(Files.readAllBytes(newest.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[versionName, 1.0]"));
        assertTrue(text.contains("[MODEL, "));
        assertTrue(text.contains("java.lang.IllegalStateException: boom in worker"));
    }
}
