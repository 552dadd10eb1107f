/*
 * Checks the four-character lock screen against a code stored in login_info. Text typed into the
 * hidden buffer fills one box per character. A wrong full code shows the error toast, clears the
 * buffer and keeps the screen open. The right code finishes it with RESULT_OK.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.widget.EditText;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.AccountLockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void fourCharacterCodeIsComparedWithStoredOne() throws Exception {
        // Nothing in the app writes the code; it is stored here as the screen expects to find it.
        AccountTestSupport.app().getSharedPreferences("login_info", 0).edit().putString("lockScreenPassword", "7a3k").commit();
        AccountLockScreenActivity lock = Robolectric.buildActivity(AccountLockScreenActivity.class).setup().get();
        EditText buffer = lock.findViewById(R.id.buffer_input);

        buffer.setText("7a3");
        // After three characters the third box holds the third one, 3, and no comparison has run
        // yet.
        assertEquals("3", ((EditText) lock.findViewById(R.id.account_pssword_part_three)).getText().toString());
        AccountTestSupport.assertToast(lock.getString(R.string.input_locked_screen_password_error),
                () -> buffer.setText("7a3x"));
        assertEquals("", buffer.getText().toString());
        assertFalse(lock.isFinishing());

        buffer.setText("7a3k");
        // Finishing happens within setText itself, so no waiting is needed.
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }
}
