/*
 * Checks a valid send and the checks that block one. A valid send finishes the screen with a
 * thanks toast and puts the text in the server log. The send button stays disabled until mail and
 * non-blank text are given. A malformed mail or a missing network only shows a toast and keeps the
 * screen open.
 */
package dalnetia.fulive.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import dalnetia.fulive.AppStart;
import dalnetia.fulive.ServerLog;
import dalnetia.fulive.R;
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

/** Feedback (right menu, 更多 → 意见反馈), sent to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The right-menu entry only starts an intent; the activity is built from that intent so the
     * test holds the instance.
     */
    private static FeedbackActivity openFeedback() throws Exception {
        ReplacementServer.start();
        BrowserApp main = AppStart.launch();
        MenuClicks.rightMenu(main, "意见反馈");
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
    }

    private static void type(FeedbackActivity f, String mail, String text) {
        EditText mailField = f.findViewById(R.id.feedback_mail);
        mailField.requestFocus();
        shadowOf(f).setCurrentFocus(mailField); // Robolectric's Activity keeps its own focus record
        mailField.setText(mail);
        ((EditText) f.findViewById(R.id.feedback_describe)).setText(text);
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        FeedbackActivity feedback = openFeedback();
        // nanoTime makes the text unique, so the log check cannot match an earlier send.
        String text = "首页的天气不更新 " + System.nanoTime();
        type(feedback, "reader@example.com", text);
        feedback.findViewById(R.id.feedback_btn).performClick();

        assertTrue(AppStart.waitFor(feedback::isFinishing, 10000));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerLog.read().contains(text));
    }

    @Test
    public void feedbackNeedsMailAndTextAValidMailAndANetwork() throws Exception {
        FeedbackActivity feedback = openFeedback();
        Button send = feedback.findViewById(R.id.feedback_btn);
        assertFalse(send.isEnabled());
        type(feedback, "reader@example.com", "   ");
        // Text of spaces only keeps the button disabled.
        assertFalse(send.isEnabled());

        type(feedback, "reader@", "有个问题");
        // The button needs only both fields filled; the mail format is checked when it is clicked.
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        type(feedback, "reader@example.com", "有个问题");
        // With no active network the screen reports no connection instead of sending.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send.performClick();
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
