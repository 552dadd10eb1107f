/*
 * Tests push binding, push broadcasts and the message center list. push sends a broadcast limited
 * to the app's package with the title and text extras, then idles the looper so receivers have
 * run. openMessages reaches the list through left menu row 3. rows forces a measure and layout so
 * the ListView creates its child views, then reads each row's title. row(i) and tapRow work on
 * those same laid-out children. Tests compare against counts taken first, because stored messages
 * can already be present.
 */
package dalnetia.fulive.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.AppStart;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.PushCenterManager;
import dalnetia.fulive.manager.bean.BaiduPushDataBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push binding, push messages and the message center (left menu row 3). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Shared by push and the tests for broadcasts, preferences, notifications and started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a push broadcast to the app as the push service does. */
    private void push(String action, String title, String text) {
        // setPackage limits delivery to this app's receivers. The same text goes into both the
        // description and the message extras, so either push path finds it.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_TITLE, title)
                .putExtra(PushConstants.EXTRA_DESCRIPTION, text)
                .putExtra(PushConstants.EXTRA_MESSAGE, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the left menu and taps its row 3 (messages). */
    static MessageListFragment openMessages(BrowserApp main) {
        MenuClicks.leftMenu(main, 3);
        return (MessageListFragment) main.getTopFragment();
    }

    private static List<String> rows(MessageListFragment f) {
        ListView list = f.getView().findViewById(R.id.pull_refresh_list);
        // measure(0, 0) uses UNSPECIFIED specs. The fixed 480 by 2000 layout then makes the
        // ListView create its children; without it getChildCount() returns 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        // Only children that were laid out are counted, so rows past the 2000 px height would be
        // missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static View row(MessageListFragment f, int i) {
        ListView list = f.getView().findViewById(R.id.pull_refresh_list);
        // Called only for its layout side effect, so that child i exists; the returned titles are
        // discarded.
        rows(f);
        return list.getChildAt(i);
    }

    private static void tapRow(MessageListFragment f, int i) {
        ListView list = f.getView().findViewById(R.id.pull_refresh_list);
        // Passes 0 as the id, not the adapter's id for the row.
        list.performItemClick(row(f, i), i, 0);
    }

    @Test
    public void startingTheAppBindsPushAndKeepsTheIds() throws Exception {
        AppStart.launch();
        android.content.SharedPreferences prefs = app.getSharedPreferences(AppConstants.PUSH_PREFS_NAME, Context.MODE_PRIVATE);
        // Binding is asynchronous, so waitFor polls up to 10000 ms for a userId in the push
        // preferences before channelId is checked.
        assertTrue(AppStart.waitFor(() -> prefs.getString("userId", null) != null, 10000));
        assertFalse(prefs.getString("channelId", "").isEmpty());
    }

    @Test
    public void passThroughMessagePostsNotificationThatOpensTheMessage() throws Exception {
        AppStart.launch();
        // A pass-through message with a null title should post notification id 1, whose view hides
        // the title and shows only the text.
        push(PushConstants.ACTION_MESSAGE, null, "今晚停水");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull(n);
        // Robolectric does not fire PendingIntents, so the saved intent is read out and used to
        // build the activity directly.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        MessageViewActivity view = Robolectric.buildActivity(MessageViewActivity.class, open).setup().get();
        assertEquals("今晚停水", ((TextView) view.findViewById(R.id.message_content)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.message_title).getVisibility());
        view.findViewById(R.id.title_close_button).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void clickedNotificationIsStoredOpenedAndRefreshesTheOpenList() throws Exception {
        BrowserApp main = AppStart.launch();
        MessageListFragment list = openMessages(main);
        // A baseline count, so the check below expects exactly one more row whatever was stored
        // before.
        int before = rows(list).size();

        push(PushConstants.ACTION_NOTIFICATION_CLICK, "停电通知", "明天九点停电");

        // The notification click starts MessageViewActivity from the application, so the started
        // activity is read from the application's shadow and not from main's.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageViewActivity.class.getName(), opened.getComponent().getClassName());
        MessageViewActivity view = Robolectric.buildActivity(MessageViewActivity.class, opened).setup().get();
        assertEquals("停电通知", ((TextView) view.findViewById(R.id.message_title)).getText().toString());
        assertEquals("明天九点停电", ((TextView) view.findViewById(R.id.message_content)).getText().toString());
        // The list that was already open grows by one and the new title comes last, so new
        // messages are appended at the end.
        List<String> shown = rows(list);
        assertEquals(before + 1, shown.size());
        assertEquals("停电通知", shown.get(shown.size() - 1));
    }

    @Test
    public void messageCenterOpensEditsDeletesAndGoesBack() throws Exception {
        BrowserApp main = AppStart.launch();
        push(PushConstants.ACTION_NOTIFICATION_CLICK, "甲", "一");
        push(PushConstants.ACTION_NOTIFICATION_CLICK, "乙", "二");
        // Drops the activities started by the two clicks, so getNextStartedActivity below returns
        // the one from the row tap.
        shadowOf(app).clearNextStartedActivities();
        MessageListFragment list = openMessages(main);
        List<String> shown = rows(list);
        int n = shown.size();
        assertEquals(List.of("甲", "乙"), shown.subList(n - 2, n));

        // Outside edit mode, tapping a row opens the message and passes its text as the "content"
        // extra.
        tapRow(list, n - 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("二", opened.getStringExtra("content"));

        View edit = list.getView().findViewById(R.id.tv_edit);
        // In edit mode bt_layout shows and row taps toggle checkboxes. bt_clear unchecks them,
        // then only the last row is checked again before bt_delete.
        edit.performClick();
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.bt_layout).getVisibility());
        tapRow(list, n - 2);
        tapRow(list, n - 1);
        assertTrue(((android.widget.CheckBox) row(list, n - 1).findViewById(R.id.item_cb)).isChecked());
        list.getView().findViewById(R.id.bt_clear).performClick();
        assertFalse(((android.widget.CheckBox) row(list, n - 1).findViewById(R.id.item_cb)).isChecked());
        tapRow(list, n - 1);
        list.getView().findViewById(R.id.bt_delete).performClick();

        // Only 甲 remains at index n-2, so only the checked 乙 row was deleted.
        assertEquals(List.of("甲"), rows(list).subList(n - 2, n - 1));
        // Reloading from local storage shows that the delete was persisted and not only removed
        // from the list.
        PushCenterManager.getInstance().getAppsFromLocal();
        List<String> stored = new ArrayList<>();
        for (Object b : PushCenterManager.getInstance().getBaiduPushDataList()) {
            stored.add(((BaiduPushDataBean) b).getTitle());
        }
        assertFalse(stored.contains("乙"));
        assertTrue(stored.contains("甲"));

        // A second edit click leaves edit mode and hides the buttons.
        edit.performClick();
        assertEquals(View.GONE, list.getView().findViewById(R.id.bt_layout).getVisibility());
        list.getView().findViewById(R.id.back_pic).performClick();
        // back_pic pops the fragment; idling lets the transaction run before the top fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getTopFragment() instanceof MessageListFragment);
    }
}
