/*
 * Drives the password-change paths through the account screens under Robolectric: reset by phone
 * code, reset by mail code, and change from the logged-in account screen. Each test first creates
 * a server user with a known old password. It then walks the activities by clicking widgets and
 * following the intents they start, and types the new password twice. It checks the success dialog
 * text and finally logs in against the server with the new password. The helpers newUser,
 * openLogin, follow, type, click, waitFor, codeSentTo and serverLogin are inherited from
 * AccountTestSupport.
 */
package dalnetia.fulive.ui.account;

import android.accounts.AccountManager;
import android.app.AlertDialog;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestSupport {

    /** Clicks a button of the message dialog (not the progress dialog) shown last. */
    static void clickDialogButton(int which) throws InterruptedException {
        // dialogText is read on the message dialog's content view before the cast, so the click
        // goes to the dialog showing that text rather than to whatever dialog came last.
        dialogText(R.id.fulive_dialog_content_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void forgetPasswordByPhoneSetsNewPassword() throws Exception {
        String phone = newUser("oldpass1");
        AuthenticatorActivity login = openLogin();
        click(login, R.id.account_login_forget_password);
        ForgetPassword forget = follow(login, ForgetPassword.class);

        type(forget, R.id.account_forget_password_mobile_edit, phone);
        click(forget, R.id.account_forget_passrod_phone_get_verify_code);
        // Waiting for the button to lock keeps the code lookup after the request that sends the
        // code.
        waitFor(() -> !forget.getCodeButton.isClickable());   // the 60 s countdown runs once the code is sent
        type(forget, R.id.account_forget_password_mobile_verify_code_edit, codeSentTo(phone));
        type(forget, R.id.acccount_forget_password_input, "newpass1");
        type(forget, R.id.account_forget_password_confirm, "newpass1");
        click(forget, R.id.account_forget_password_positive_button);
        // The success body is the only proof at this point that the reset request was answered; a
        // failure would show a different text in the same view.
        assertEquals(forget.getString(R.string.account_forget_forget_password_success_body), dialogText(R.id.fulive_dialog_content_tv));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Confirming the dialog is what closes the screen, so isFinishing shows the positive
        // button was wired to finish.
        waitFor(forget::isFinishing);

        // Logging in directly against the server proves the password changed server side, not only
        // in the app's screens.
        assertTrue(serverLogin(phone, "newpass1").contains("\"result\":200"));
    }

    @Test
    public void forgetPasswordByMailSavesNewPassword() throws Exception {
        // Building the address from a fresh phone number keeps it unique across runs, so newUser
        // never meets an existing account.
        String mail = newUser("m" + newPhone() + "@example.com", "oldpass2");
        AuthenticatorActivity login = openLogin();
        click(login, R.id.account_login_forget_password);
        ForgetPassword forget = follow(login, ForgetPassword.class);
        click(forget, R.id.account_forget_password_by_mail);
        ForgetPasswordByMail byMail = follow(forget, ForgetPasswordByMail.class);

        type(byMail, R.id.account_forget_password_mail_when_register, mail);
        click(byMail, R.id.account_forget_password_send_mail_verifycode);
        // Sending the mail code opens a message dialog that must be confirmed before the next
        // button is usable.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        click(byMail, R.id.account_forget_password_by_mail_positive_button);
        ForgetPasswordByMailVerifyCode verify = follow(byMail, ForgetPasswordByMailVerifyCode.class);

        type(verify, R.id.account_forget_password_get_mail_verify_code, codeSentTo(mail));
        type(verify, R.id.acccount_forget_password_new_password, "newpass2");
        type(verify, R.id.account_forget_password_confirm_password, "newpass2");
        click(verify, R.id.account_forget_password_positive_button);
        assertEquals(verify.getString(R.string.account_forget_password_reset_password_by_mail_sucess),
                dialogText(R.id.fulive_dialog_content_tv));

        assertTrue(serverLogin(mail, "newpass2").contains("\"result\":200"));
    }

    @Test
    public void modifyPasswordFromAccountScreen() throws Exception {
        String phone = newUser("oldpass3");
        login(phone, "oldpass3");
        openLeftMenu().findViewById(R.id.menu_user_info).performClick();
        NavigatorUserInfo info = follow(main, NavigatorUserInfo.class);
        click(info, R.id.ima_user_info_passwd);
        ModifyPassword modify = follow(info, ModifyPassword.class);

        type(modify, R.id.account_modify_password_old_psw, "oldpass3");
        type(modify, R.id.account_modify_password_new_psw, "newpass3");
        type(modify, R.id.account_modify_password_confirm_psw, "newpass3");
        click(modify, R.id.account_modify_password_positive_button);
        assertEquals(modify.getString(R.string.account_modify_password_sucess), dialogText(R.id.fulive_dialog_content_tv));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(modify::isFinishing);

        // The system account keeps the md5 of the new password, not the plain text, so the local
        // account and the server agree after the change.
        assertEquals(md5("newpass3"), AccountManager.get(main).getPassword(AccountHelper.getInstance(main).getAccount()));
        assertTrue(serverLogin(phone, "newpass3").contains("\"result\":200"));
    }
}
