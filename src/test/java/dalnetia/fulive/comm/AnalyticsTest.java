/*
 * Robolectric test that starts the splash screen, opens the main screen with the intent the splash
 * produced, pauses it, and checks that the analytics event file holds exactly the start event, one
 * resume and one pause, in that order.
 */
package dalnetia.fulive.comm;

import android.content.Intent;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** What the Umeng stand-in kept (files/umeng-events.txt), without the times. */
    public static List<String> umengEvents() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "umeng-events.txt");
        List<String> events = new ArrayList<>();
        // A missing file gives an empty list, so the test fails on the comparison rather than
        // here.
        if (f.exists()) {
            // substring(20) drops each line's 20-character time prefix; a shorter line would
            // throw.
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) events.add(line.substring(20));
        }
        return events;
    }

    @Test
    public void umengReceivesTheStartAndTheMainScreensResumeAndPause() throws Exception {
        Intent start = AppStart.launchFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // setup runs create, start and resume; pause then adds the onPause entry.
        Robolectric.buildActivity(BrowserApp.class, start).setup().pause();
        assertEquals(List.of("onEvent startApp", "onResume dalnetia.fulive.ui.BrowserApp", "onPause dalnetia.fulive.ui.BrowserApp"),
                umengEvents());
    }
}
