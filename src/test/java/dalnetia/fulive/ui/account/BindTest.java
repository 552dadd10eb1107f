/*
 * Tests binding a second login id to an account from the user info screen, and unbinding one.
 * openAccountScreen logs in through the left menu, opens the info screen and waits for its
 * progress dialog to close. confirmMessageDialog waits for a message dialog to show and presses
 * its positive button. After each flow, a server login shows the result: result 200 for an id that
 * logs in, 464 for one that no longer does.
 */
package dalnetia.fulive.ui.account;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import dalnetia.fulive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindTest extends AccountTestSupport {

    NavigatorUserInfo openAccountScreen(String id) throws Exception {
        login(id, "secret55");
        openLeftMenu().findViewById(R.id.menu_user_info).performClick();
        NavigatorUserInfo info = follow(main, NavigatorUserInfo.class);
        // The ids and unbind buttons are read while the progress dialog shows, so checks made
        // earlier would see unfilled state.
        waitFor(() -> !info.progressDialog.isShowing());   // the login ids have been read
        return info;
    }

    static String text(NavigatorUserInfo a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void confirmMessageDialog() throws InterruptedException {
        // Only waits until the dialog with that content view shows; the text itself is not needed
        // here.
        dialogText(R.id.fulive_dialog_content_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void bindMailThenUnbindPhone() throws Exception {
        String phone = newUser("secret55");
        NavigatorUserInfo info = openAccountScreen(phone);
        // With the phone as the only id, its unbind button is disabled; after a mail is bound, it
        // becomes enabled.
        assertFalse("the only login id cannot be unbound", info.findViewById(R.id.ima_user_info_phone).isEnabled());

        click(info, R.id.ima_user_info_email);
        BindByMail bind = follow(info, BindByMail.class);
        String mail = "b" + phone + "@example.com";
        type(bind, R.id.account_bind_input_mail, mail);
        // The code request must show the code-sent toast before codeSentTo reads the code back
        // from the server outbox.
        assertToast(bind.getString(R.string.account_account_bind_mail_verify_code), () -> click(bind, R.id.id_get_verfiy_code));
        type(bind, R.id.id_of_edittext_for_verify_code, codeSentTo(mail));
        click(bind, R.id.account_bind_mail_button);
        confirmMessageDialog();
        returnResult(bind, info);
        assertEquals(mail, text(info, R.id.user_info_email));
        assertTrue(info.findViewById(R.id.ima_user_info_phone).isEnabled());

        click(info, R.id.ima_user_info_phone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The unbind answer arrives asynchronously, so this waits until the phone field is empty;
        // the button then reads as a bind button.
        waitFor(() -> text(info, R.id.user_info_phone).isEmpty());
        assertEquals(info.getString(R.string.account_bind), ((Button) info.findViewById(R.id.ima_user_info_phone)).getText().toString());
        assertTrue(serverLogin(mail, "secret55").contains("\"result\":200"));
        assertTrue(serverLogin(phone, "secret55").contains("\"result\":464"));
    }

    @Test
    public void bindPhoneToMailAccount() throws Exception {
        String mail = newUser("p" + newPhone() + "@example.com", "secret55");
        NavigatorUserInfo info = openAccountScreen(mail);

        click(info, R.id.ima_user_info_phone);
        BindByPhone bind = follow(info, BindByPhone.class);
        String phone = newPhone();
        type(bind, R.id.account_account_input_mobile, phone);
        click(bind, R.id.account_phone_bind_get_verify_code);
        confirmMessageDialog();   // "code sent"
        // The x prefix makes the code wrong to take the error path. Confirming that dialog clears
        // both fields, so both are typed again, and the second lookup reads the same last code.
        type(bind, R.id.account_account__mobile_verify_code, "x" + codeSentTo(phone));
        click(bind, R.id.account_account_bind_phone_button);
        assertEquals("验证码错误", dialogText(R.id.fulive_dialog_content_tv));
        confirmMessageDialog();   // "bind again" clears both fields
        type(bind, R.id.account_account_input_mobile, phone);
        type(bind, R.id.account_account__mobile_verify_code, codeSentTo(phone));
        click(bind, R.id.account_account_bind_phone_button);
        confirmMessageDialog();   // "bound"
        returnResult(bind, info);

        assertEquals(phone, text(info, R.id.user_info_phone));
        // The bound phone now logs in with the mail account's password.
        assertTrue(serverLogin(phone, "secret55").contains("\"result\":200"));
    }
}
