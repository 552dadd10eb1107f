/*
 * Covers login through the left menu and its error texts, resending an activation mail, and
 * background login when the network comes up along with its failure prompt. It also covers the
 * account authenticator as the system account framework sees it. Each test inherits a running
 * server and a launched main screen from AccountTestSupport, and registers its users on the server
 * directly. call reaches the authenticator through its binder interface by reflection and takes
 * the Bundle passed to a response stub.
 */
package dalnetia.fulive.ui.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.http.HttpConstants;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.BrowserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

    @Test
    public void loginFromMenuStoresAccountAndShowsUser() throws Exception {
        String phone = newUser("secret1");
        login(phone, "secret1");

        // The account is stored under this type with the phone as its name and the MD5 of the
        // password, not the plain text, as its password.
        Account[] accounts = AccountManager.get(main).getAccountsByType("com.dalnetia.fulive.android.account");
        assertEquals(phone, accounts[0].name);
        assertEquals(md5("secret1"), AccountManager.get(main).getPassword(accounts[0]));
        assertNotNull(UserPrefs.getPref(main, "userinfo_pre", "token"));
        View menu = openLeftMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.menu_login).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_user_info).getVisibility());
        assertEquals(phone, ((TextView) menu.findViewById(R.id.menu_user_name)).getText().toString());
        // The menu portrait must be the same Bitmap object the main screen loaded after login.
        assertEquals(BrowserApp.bmpPhoto, ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.menu_portrait)).getDrawable()).getBitmap());
    }

    @Test
    public void loginErrorsShowTheirTexts() throws Exception {
        String phone = newUser("secret1");
        AuthenticatorActivity login = openLogin();
        // Three failures in turn: an id that is not a legal login id, a right phone with a wrong
        // password, and an unregistered phone, which gets the 464 text.
        type(login, R.id.account_login_edit_text_username, "not-a-login-id");
        type(login, R.id.account_login_edit_text_password, "secret1");
        assertToast(login.getString(R.string.account_login_username_is_not_legal), () -> click(login, R.id.account_login_button));
        type(login, R.id.account_login_edit_text_username, phone);
        type(login, R.id.account_login_edit_text_password, "wrong11");
        assertToast(login.getString(R.string.account_invalid_password), () -> click(login, R.id.account_login_button));
        type(login, R.id.account_login_edit_text_username, newPhone());
        assertToast(login.getString(R.string.dalnetia_status_code_464_for_login), () -> click(login, R.id.account_login_button));
        assertFalse(login.isFinishing());
        // After the failures the login screen stays open and no account is stored.
        assertEquals(0, AccountManager.get(main).getAccountsByType("com.dalnetia.fulive.android.account").length);
    }

    @Test
    public void unactivatedMailAccountCanResendActivationMail() throws Exception {
        String mail = "u" + newPhone() + "@example.com";
        newMailUserNotActivated(mail, "secret1");
        AuthenticatorActivity login = openLogin();
        type(login, R.id.account_login_edit_text_username, mail);
        type(login, R.id.account_login_edit_text_password, "secret1");
        click(login, R.id.account_login_button);
        // An unactivated mail login shows a dialog rather than finishing.
        assertEquals(login.getString(R.string.account_login_unactive_dialog_msg), dialogText(R.id.fulive_dialog_content_tv));

        // The code from registration is kept, so that confirming the dialog can be shown to send a
        // new mail with a different code.
        String first = codeSentTo(mail);
        assertToast(login.getString(R.string.account_registerpage_send_mail_success), () ->
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertNotEquals(first, codeSentTo(mail));
    }

    @Test
    public void networkUpLogsInStoredAccountInBackground() throws Exception {
        String phone = newUser("secret1");
        Account account = new Account(phone, "com.dalnetia.fulive.android.account");
        // The account goes straight into AccountManager, bypassing the login screen; the
        // connectivity broadcast then starts the background login.
        AccountManager.get(main).addAccountExplicitly(account, md5("secret1"), null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // The menu is opened again on every poll, so each check reads freshly shown state.
        waitFor(() -> openLeftMenu().findViewById(R.id.menu_user_info).getVisibility() == View.VISIBLE);
        assertEquals(phone, ((TextView) openLeftMenu().findViewById(R.id.menu_user_name)).getText().toString());
    }

    @Test
    public void failedBackgroundLoginShowsLoginPrompt() throws Exception {
        AccountManager.get(main).addAccountExplicitly(
                new Account(newUser("secret1"), "com.dalnetia.fulive.android.account"), md5("secret1"), null);
        String server = HttpConstants.URL_MINISOCIAL;
        // The URL is a static field shared by the whole process, so it is restored in finally even
        // if the wait times out.
        HttpConstants.URL_MINISOCIAL = "http://127.0.0.1:9/";   // nothing answers: the request fails
        try {
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            HttpConstants.URL_MINISOCIAL = server;
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the prompt must start the login screen, which follow asserts.
        follow(main, AuthenticatorActivity.class);
    }

    static Bundle call(IAccountAuthenticator authenticator, String method, Object... args) throws Exception {
        Bundle[] result = new Bundle[1];
        // onError throws so a failed call fails the test; onResult keeps the bundle for the
        // caller.
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle b) { result[0] = b; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { throw new AssertionError(message); }
        };
        // The response is the first parameter of each authenticator call, so it goes ahead of the
        // given arguments.
        Object[] all = new Object[args.length + 1];
        all[0] = response;
        System.arraycopy(args, 0, all, 1, args.length);
        // Methods are matched by name only, so the given arguments must fit the method of that
        // name.
        for (java.lang.reflect.Method m : IAccountAuthenticator.class.getMethods())
            if (m.getName().equals(method)) m.invoke(authenticator, all);
        // Null if onResult was never called during the invocation.
        return result[0];
    }

    @Test
    public void accountFrameworkAddsAccountByLoginAndHandsOutToken() throws Exception {
        // The permission is granted before the service is built and bound.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AuthenticationService service = Robolectric.buildService(AuthenticationService.class).create().get();
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        String type = "com.dalnetia.fulive.android.account";

        // With no account stored, addAccount answers with an intent for the login screen.
        Intent add = call(authenticator, "addAccount", type, null, null, new Bundle()).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthenticatorActivity.class.getName(), add.getComponent().getClassName());
        String phone = newUser("secret1");
        login(phone, "secret1");

        // After login, the token handed out equals the stored MD5 of the password.
        Bundle token = call(authenticator, "getAuthToken", new Account(phone, type), "com.popocloud.android.authtoken", new Bundle());
        assertEquals(md5("secret1"), token.getString(AccountManager.KEY_AUTHTOKEN));
        assertToast(service.getString(R.string.account_exist_toast),
                () -> { try { call(authenticator, "addAccount", type, null, null, new Bundle()); } catch (Exception e) { throw new AssertionError(e); } });
    }
}
