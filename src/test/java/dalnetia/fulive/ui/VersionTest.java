/*
 * Exercises the version info screen against the replacement server, which offers 1.1. The helper
 * open builds the screen with a version extra, and newerShown polls the new-version badge until it
 * shows or the wait ends. One test reaches the screen from the right menu, checks the current
 * version and the description, then clicks update and finds the queued download. The other feeds
 * several version strings and expects them compared part by part.
 */
package dalnetia.fulive.ui;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version info (right menu, 更多 → 版本信息) and the update check against the replacement server (1.1). */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    private static VersionInfoActivity open(String version) {
        // The version extra stands in for the installed version, so the screen compares this
        // value, not the app's own, with the server's.
        return Robolectric.buildActivity(VersionInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VersionInfoActivity.class).putExtra("version", version)).setup().get();
    }

    /** Opens the screen for this version and waits for the automatic check; true if a newer version shows. */
    private static boolean newerShown(VersionInfoActivity screen, long ms) throws InterruptedException {
        View badge = screen.findViewById(R.id.app_version_new);
        // waitFor returns once the badge shows or the time runs out, and the visibility is read
        // again afterwards, so a timeout yields false instead of failing the test.
        AppStart.waitFor(() -> badge.getVisibility() == View.VISIBLE, ms);
        return badge.getVisibility() == View.VISIBLE;
    }

    @Test
    public void versionScreenShowsTheNewVersionAndDownloadsIt() throws Exception {
        ReplacementServer.start();
        BrowserApp main = AppStart.launch();
        MenuClicks.rightMenu(main, "版本信息");
        // The intent the right menu started is reused, so the screen gets exactly the extras the
        // menu put on it.
        VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version_current)).getText().toString());
        assertTrue(newerShown(screen, 10000));
        assertEquals("新版本说明：新版本：更快的应用中心，修正若干问题", ((TextView) screen.findViewById(R.id.new_version_info)).getText().toString());

        screen.findViewById(R.id.update_check).performClick();
        long[] id = new long[1];
        // A captured local must be effectively final, so the id goes into a one-element array; the
        // loop polls until prefs hold an id other than -1.
        AppStart.waitFor(() -> (id[0] = UserPrefs.getApkDownloadId(screen)) != -1, 10000);
        DownloadManager dm = screen.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(dm).getRequest(id[0]);
        // The shadow DownloadManager keeps each request under its id, so the URI shows which file
        // the update downloads.
        assertEquals("http://upgrade.example/files/apk/fulive-1.1.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void versionsAreComparedPartByPartAndAnUpToDateCheckSaysSo() throws Exception {
        ReplacementServer.start();
        AppStart.launch();
        // With the server at 1.1: 1.0.9 is older, so the badge shows. 1.1.0 is equal, so no badge.
        // In 1.10 the second part is 10, which is more than 1, so it is newer and no badge shows
        // either.
        assertTrue(newerShown(open("1.0.9"), 10000));
        // A negative can only be shown by waiting out the time, so a shorter 2 s wait is used for
        // those cases.
        assertFalse(newerShown(open("1.1.0"), 2000));
        VersionInfoActivity screen = open("1.10");
        assertFalse(newerShown(screen, 2000));
        // When nothing is newer, the update button shows the up-to-date toast instead of starting
        // a download.
        screen.findViewById(R.id.update_check).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
