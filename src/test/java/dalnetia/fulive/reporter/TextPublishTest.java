/*
 * Tests text-only reports, started once from the own-reports screen and once through a web page's
 * publish call. Each test types a description, taps publish and finds the stored news item by that
 * text, expecting newsType TXT.
 */
package dalnetia.fulive.reporter;

import android.widget.EditText;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.ui.ReporterMainFragment;
import dalnetia.fulive.server.ReplacementServer;
import dalnetia.fulive.ui.BrowserApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextPublishTest {

    @Test
    public void publishTextFromOwnReports() throws Exception {
        BrowserApp main = openOwnReports();
        TextPublishActivity text = tap(main, R.id.reporter_txt_report_tv, TextPublishActivity.class);
        ((EditText) text.findViewById(R.id.et_onlytext_des)).setText("路口积水严重");
        text.findViewById(R.id.tv_file_upload).performClick();
        // The screen finishes as soon as publish is tapped, before the success toast appears.
        assertTrue(text.isFinishing());
        waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject n = news("路口积水严重");
        assertNotNull(n);
        assertEquals("TXT", n.getString("newsType"));
    }

    @Test
    public void webPageOpensTheTextScreen() throws Exception {
        resetLogin();
        ReplacementServer.start();
        BrowserApp main = AppStart.launch();
        // From a fresh start the user logs in: the left title button opens a popup, its login
        // entry is tapped, and login completes the form.
        main.findViewById(R.id.title_left).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_login).performClick();
        login(main);
        // With the static reporter fragment instance cleared, openPublish runs without one in
        // place.
        ReporterMainFragment.instance = null;
        // The JSON type TEXT selects the text screen; "done" is passed as the callback argument.
        main.openPublish("{\"type\":\"TEXT\"}", "done");
        TextPublishActivity text = follow(main, TextPublishActivity.class);
        ((EditText) text.findViewById(R.id.et_onlytext_des)).setText("网页里报料");
        text.findViewById(R.id.tv_file_upload).performClick();
        // isTextMode is a static flag, and waiting for it to clear marks the end of publishing
        // from this path.
        waitFor(() -> !ReporterPublishActivity.isTextMode);
        assertEquals("TXT", news("网页里报料").getString("newsType"));
    }
}
