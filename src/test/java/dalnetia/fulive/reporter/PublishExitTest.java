/*
 * Checks that leaving the text publish screen with a typed draft first asks 退出此次编辑? before
 * closing. The negative button must keep the screen and its text. The positive button must close
 * it and leave ReporterPublishActivity.isTextMode false. A screen with nothing typed must close on
 * back with no dialog at all.
 */
package dalnetia.fulive.reporter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static dalnetia.fulive.reporter.PublishFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishExitTest {

    @Test
    public void backAsksBeforeDroppingTheDraft() throws Exception {
        BrowserApp main = openOwnReports();
        TextPublishActivity text = tap(main, R.id.reporter_txt_report_tv, TextPublishActivity.class);
        ((EditText) text.findViewById(R.id.et_onlytext_des)).setText("写了一半");
        text.findViewById(R.id.topbar_return_storage).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出此次编辑?", ((TextView) ask.findViewById(R.id.fulive_dialog_content_tv)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so any work posted by the dialog button runs before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(text.isFinishing());
        assertEquals("写了一半", ((EditText) text.findViewById(R.id.et_onlytext_des)).getText().toString());

        // The back key must ask as well, and confirming must finish the screen.
        text.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isFinishing());
        assertFalse(ReporterPublishActivity.isTextMode);

        // With nothing typed, back leaves at once.
        ShadowAlertDialog.reset();
        TextPublishActivity empty = tap(main, R.id.reporter_txt_report_tv, TextPublishActivity.class);
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
        // The dialog record was reset above, so null here means the empty screen raised no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
