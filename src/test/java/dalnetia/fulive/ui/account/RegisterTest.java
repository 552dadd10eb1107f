/*
 * Tests registration through the real screens and the test server: by phone with a picked country
 * code, by mail with a captcha and an activation call, and the input checks that reject bad
 * numbers, passwords and addresses. The happy paths open the login screen and follow each started
 * activity. They fill the form and confirm the success dialog, then hand results back down the
 * stack with returnResult. The test passes only if the login screen shows the new username and can
 * log in. The last test points the API URL at a closed port to make the captcha fetch fail, then
 * restores it and retries.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import dalnetia.fulive.comm.http.HttpConstants;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

    @Test
    public void registerByPhoneWithCountryCodeThenLogIn() throws Exception {
        AuthenticatorActivity login = openLogin();
        click(login, R.id.account_header_right);
        RegisterFirstByPhone first = follow(login, RegisterFirstByPhone.class);

        click(first, R.id.account_register_getcountrycode);
        GetCountryCodeActivity codes = follow(first, GetCountryCodeActivity.class);
        ListView list = ((PullToRefreshListView) codes.findViewById(R.id.pr_country_code)).getRefreshableView();
        // The code list loads in the background; more than one row is needed because row 0 of a
        // pull-to-refresh list is its header.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 0);   // the row under the pull header: the first code
        // Returning the picked code to the first step is what fills its country-code field,
        // checked next.
        returnResult(codes, first);
        assertEquals("+86", ((TextView) first.findViewById(R.id.et_account_register_country_code)).getText().toString());

        String phone = newPhone();
        type(first, R.id.account_register_phone, phone);
        // The agreement box is ticked before Next in every registration path here, including the
        // input-check test.
        click(first, R.id.account_register_protocol_checkbox);
        click(first, R.id.account_register_phone_step_one_next);
        RegisterSecondByPhone second = follow(first, RegisterSecondByPhone.class);

        type(second, R.id.account_register_phone_verify_code, codeSentTo(phone));
        type(second, R.id.account_register_phone_input_password_hint, "secret22");
        type(second, R.id.account_register_phone_confirm_password_hint, "secret22");
        click(second, R.id.account_register_phone_positive_button);
        // The registration dialog uses its own layout, so its text and button are found by view id
        // rather than as an AlertDialog button.
        assertEquals(second.getString(R.string.account_register_success), dialogText(R.id.tv_content_description));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        returnResult(second, first);
        // Unwinding both results back to the login screen is what puts the new username into its
        // field.
        returnResult(first, login);

        assertEquals(phone, ((TextView) login.findViewById(R.id.account_login_edit_text_username)).getText().toString());
        click(login, R.id.account_login_button);
        returnResult(login, main);
    }

    @Test
    public void registerByMailWithCaptchaActivateThenLogIn() throws Exception {
        AuthenticatorActivity login = openLogin();
        click(login, R.id.account_header_right);
        RegisterFirstByPhone first = follow(login, RegisterFirstByPhone.class);
        click(first, R.id.account_register_mail);
        RegisterByMail reg = follow(first, RegisterByMail.class);
        // The captcha image shows only after it is fetched, and with it the screen holds the
        // invitationCode needed to look up the captcha answer.
        waitFor(() -> reg.captchaImage.getVisibility() == android.view.View.VISIBLE);

        String mail = "m" + newPhone() + "@example.com";
        type(reg, R.id.account_register_email_edit, mail);
        type(reg, R.id.account_register_password_edit, "secret33");
        type(reg, R.id.account_register_confirm_password_edit, "secret33");
        // The captcha answer is looked up with codeSentTo under the key "captcha " followed by the
        // screen's invitationCode.
        type(reg, R.id.account_register_catpcha, codeSentTo("captcha " + reg.invitationCode));
        click(reg, R.id.account_register_accept_agreement_checkbox);
        click(reg, R.id.account_register_by_mail_submit);
        assertEquals(reg.getString(R.string.account_registerpage_success_dialog_msg), dialogText(R.id.tv_content_description));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        returnResult(reg, first);
        returnResult(first, login);
        assertEquals(mail, ((TextView) login.findViewById(R.id.account_login_edit_text_username)).getText().toString());

        // The account is activated by calling the server's activate address with the code mailed
        // to the new address, before the login is tried.
        http("GET", "http://hub-test.service.example/accounts/activate?code=" + codeSentTo(mail), null, null);
        click(login, R.id.account_login_button);
        returnResult(login, main);
    }

    @Test
    public void registrationInputChecks() throws Exception {
        // Each screen is built directly with Robolectric, with no login flow, because these checks
        // reject the input before any request is sent.
        RegisterFirstByPhone first = Robolectric.buildActivity(RegisterFirstByPhone.class).setup().get();
        click(first, R.id.account_register_protocol_checkbox);
        // Five digits fail the mobile number check and give the illegal-number toast.
        type(first, R.id.account_register_phone, "12345");
        assertToast(first.getString(R.string.account_register_mobile_illegal),
                () -> click(first, R.id.account_register_phone_step_one_next));
        // the country code is put before the number: a mainland number is no Taiwan number
        type(first, R.id.et_account_register_country_code, "+886");
        type(first, R.id.account_register_phone, "13912345678");
        assertToast(first.getString(R.string.account_register_mobile_illegal),
                () -> click(first, R.id.account_register_phone_step_one_next));

        // The second step gets the username and countryCode extras the first step would normally
        // pass it.
        RegisterSecondByPhone second = Robolectric.buildActivity(RegisterSecondByPhone.class,
                new Intent().putExtra("username", newPhone()).putExtra("countryCode", "86")).setup().get();
        type(second, R.id.account_register_phone_verify_code, "123456");
        // "abc" is too short and gives the illegal-password toast; the next pair differs in one
        // character and gives the mismatch toast instead.
        type(second, R.id.account_register_phone_input_password_hint, "abc");
        type(second, R.id.account_register_phone_confirm_password_hint, "abc");
        assertToast(second.getString(R.string.account_register_password_illegal),
                () -> click(second, R.id.account_register_phone_positive_button));
        type(second, R.id.account_register_phone_input_password_hint, "secret22");
        type(second, R.id.account_register_phone_confirm_password_hint, "secret23");
        assertToast(second.getString(R.string.account_register_password_password_different),
                () -> click(second, R.id.account_register_phone_positive_button));

        RegisterByMail mail = Robolectric.buildActivity(RegisterByMail.class).setup().get();
        // An address without an at sign fails the mail check even though every other field is
        // valid.
        type(mail, R.id.account_register_email_edit, "no-mail");
        type(mail, R.id.account_register_password_edit, "secret33");
        type(mail, R.id.account_register_confirm_password_edit, "secret33");
        type(mail, R.id.account_register_catpcha, "1234");
        click(mail, R.id.account_register_accept_agreement_checkbox);
        assertToast(mail.getString(R.string.account_register_mail_illegal),
                () -> click(mail, R.id.account_register_by_mail_submit));
    }

    @Test
    public void captchaThatCannotBeFetchedStopsTheSpinnerAndComesOnRetry() throws Exception {
        AuthenticatorActivity login = openLogin();
        click(login, R.id.account_header_right);
        RegisterFirstByPhone first = follow(login, RegisterFirstByPhone.class);
        String api = HttpConstants.API_URL;
        HttpConstants.API_URL = "http://127.0.0.1:9"; // nothing listens there: the fetch fails as with the platform down
        final RegisterByMail reg;
        try {
            click(first, R.id.account_register_mail);
            reg = follow(first, RegisterByMail.class);
            // The failure toast marks the end of the failed fetch, so the URL can be restored only
            // after it.
            waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast(reg.getString(R.string.forget_pw_get_verify_code_fail)));
        } finally {
            // Restoring in finally keeps the closed port from reaching other tests, and lets the
            // retry below reach the real server.
            HttpConstants.API_URL = api;
        }
        // The spinner must be hidden after a failed fetch, not left running.
        assertEquals(View.GONE, reg.captchaProgress.getVisibility());
        click(reg, R.id.id_refresh_captcha);
        // With the URL restored, the refresh button fetches again and the image becomes visible.
        waitFor(() -> reg.captchaImage.getVisibility() == View.VISIBLE);
    }
}
