/*
 * Tests the notice screen opened from the right menu and the scan flow. The 公告 item starts
 * ReporterNoticeActivity, which is built from the recorded intent and finished by its return
 * button. The scan action starts CaptureActivity for a result. A cancelled result leaves the web
 * area hidden, and an OK result with a "result" extra shows the web area and loads that address.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.ui.richscan.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeScanTest {

    @Test
    public void noticeOpensFromTheRightMenuAndCloses() throws Exception {
        BrowserApp main = AppStart.launch();
        // MenuClicks.rightMenu finds the item by its label and calls the menu's group or child
        // listener directly.
        MenuClicks.rightMenu(main, "公告");

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ReporterNoticeActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records started intents, so the notice screen is built from that intent
        // to test its own button.
        ReporterNoticeActivity notice = Robolectric.buildActivity(ReporterNoticeActivity.class, open).setup().get();
        notice.findViewById(R.id.topbar_return_storage).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void scanIsStartedForAResultAndAScannedAddressOpensInTheWebArea() throws Exception {
        BrowserApp main = AppStart.launch();
        // No bundled right menu lists the scan; this is the action its item calls.
        RightMenuAction.getInstance().onMenuRichScan();

        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult matches a result to this recorded intent, so both results below reach the
        // activity with this request code.
        assertEquals(131, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A cancelled result with no data must leave web_layout hidden.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, main.findViewById(R.id.web_layout).getVisibility());

        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://portal.example:8080/apps/news/"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_layout).getVisibility());
        // web_view is a PullToRefreshWebView, so the URL is read from its inner WebView through
        // the shadow's last loaded URL.
        WebView web = ((PullToRefreshWebView) main.findViewById(R.id.web_view)).getRefreshableView();
        assertEquals("http://portal.example:8080/apps/news/", shadowOf(web).getLastLoadedUrl());
    }
}
