/*
 * Checks the start-up path through the splash screen under Robolectric. The tests cover reaching
 * the main screen with four pinned app titles, a back press during the splash that ends the launch
 * with no next screen, and what happens to the pin file under the store's default folder. That
 * file is checked on a second launch and after the stored version changes. The tests share state
 * through that pin file and the guide preferences, so the last two write what they later read
 * before launching.
 */
package dalnetia.fulive.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.TextFileStore;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherLeadsIntoMainScreenWithPinnedApps() throws Exception {
        BrowserApp main = AppStart.launch();
        GridView grid = main.findViewById(R.id.my_app);
        List<String> titles = new ArrayList<>();
        // Only children that hold a name view are counted, so cells without that view are skipped;
        // titles keep grid order, and the assertion compares that order exactly.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.app_manager_name_tv);
            if (name != null) titles.add(name.getText().toString());
        }
        assertEquals(List.of("新闻", "团购", "天气", "雷达"), titles);
    }

    @Test
    public void backDuringSplashStopsTheLaunch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Back is pressed right after create, before the splash hands over, so launchFrom is
        // expected to find no next activity and return null.
        splash.onBackPressed();
        assertNull(AppStart.launchFrom(splash));
    }

    @Test
    public void secondLaunchKeepsWhatTheFirstSessionSaved() throws Exception {
        AppStart.freshData();
        // freshData followed by a first launch stands for a first session that leaves a pin file;
        // overwriting it with one pin gives content only this session could have saved.
        AppStart.launch();
        File pins = new File(TextFileStore.baseDir + "default/pin-app.data");
        String mine = "{\"app\":[{\"id\":\"1003\",\"hashCode\":\"1\"}]}";
        Files.writeString(pins.toPath(), mine);

        // A second, fully set up splash must leave that file exactly as written, byte for byte.
        AppStart.launchFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(mine, new String(Files.readAllBytes(pins.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void versionChangeMergesDefaultPinsIntoLocalOnes() throws Exception {
        // The guide is marked as seen and the stored version is 0.9, so the splash takes its
        // version-change path rather than its first-run one.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide_activity_pref", 0).edit()
                .putString("guide_activity", "false").putString("version", "0.9").commit();
        File pins = new File(TextFileStore.baseDir + "default/pin-app.data");
        pins.getParentFile().mkdirs();
        // Local pins: 9001, which the expected defaults do not include, and 1002, which they do.
        Files.writeString(pins.toPath(), "{\"app\":[{\"id\":\"9001\",\"hashCode\":\"1\"},{\"id\":\"1002\",\"hashCode\":\"1\"}]}");

        Intent next = AppStart.launchFrom(Robolectric.buildActivity(SplashActivity.class).setup().get());

        assertEquals(BrowserApp.class.getName(), next.getComponent().getClassName());
        String merged = new String(Files.readAllBytes(pins.toPath()), StandardCharsets.UTF_8);
        // After the merge, the ids the test expects from the defaults (1001 to 1004) and the
        // local-only 9001 must all appear as quoted ids.
        for (String id : new String[] {"1001", "1002", "1003", "1004", "9001"})
            assertTrue(merged, merged.contains("\"" + id + "\""));
        // Splitting on the quoted id gives one more piece than there are occurrences, so this
        // counts them; for example, two matches give three pieces, which makes 2. Exactly one
        // means the shared 1002 was not added twice.
        assertEquals(1, merged.split("\"1002\"").length - 1);
    }
}
