/*
 * Tests the logged-in account screen NavigatorUserInfo against the test server. It covers the
 * profile and status rows, the nickname edit and its input rules, the portrait pick, crop and
 * upload, and logout. openAccountScreen logs in and follows the left menu to the screen. The tests
 * then read widget text, trigger dialogs and feed activity results through Robolectric's shadows.
 * They check the server answer, the stored prefs, the system account list and the main screen's
 * menu.
 */
package dalnetia.fulive.ui.account;

import android.app.AlertDialog;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends AccountTestSupport {

    /**
     * The login uses the fixed password "secret44", so every caller must create its user with that
     * password.
     */
    NavigatorUserInfo openAccountScreen(String phone) throws Exception {
        login(phone, "secret44");
        openLeftMenu().findViewById(R.id.menu_user_info).performClick();
        return follow(main, NavigatorUserInfo.class);
    }

    static String text(NavigatorUserInfo a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountScreenShowsProfileIdsPayAndIdentity() throws Exception {
        String phone = newUser("secret44");
        NavigatorUserInfo info = openAccountScreen(phone);

        // The profile loads in the background; once the phone shows, a new user without a nickname
        // shows the phone as name and an empty email.
        waitFor(() -> text(info, R.id.user_info_phone).equals(phone));
        assertEquals(phone, text(info, R.id.user_detail_name));
        assertEquals("", text(info, R.id.user_info_email));
        // Both status rows appear only after their lookups answer, so both visibilities are
        // awaited before their texts are read.
        waitFor(() -> info.findViewById(R.id.layout_user_info_empno_authentication).getVisibility() == View.VISIBLE
                && info.findViewById(R.id.layout_user_info_pay_value).getVisibility() == View.VISIBLE);
        assertEquals(info.getString(R.string.account_setting_pay_unbind), text(info, R.id.layout_user_info_pay_value));
        assertEquals(info.getString(R.string.account_setting_empno_unAuthentication),
                text(info, R.id.layout_user_info_empno_authentication));

        info.findViewById(R.id.layout_user_info_empno).performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the assert message so a failure shows what was actually started.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(
                "http://portal.example:8080/ms-web/jsp/Employee_Identity.jsp?fromAndroid=1&userId=h"));
    }

    @Test
    public void nicknameIsSavedOnServerAndShownOnMainScreen() throws Exception {
        String phone = newUser("secret44");
        NavigatorUserInfo info = openAccountScreen(phone);
        info.findViewById(R.id.edit_name_btn).performClick();
        info.nicknameInput.setText("小富翁");
        // In this dialog the negative button is the one that saves the nickname.
        info.alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waiting for the progress dialog to close as well makes sure the save request has
        // finished, not only the label update.
        waitFor(() -> text(info, R.id.user_detail_name).equals("小富翁") && !info.progressDialog.isShowing());

        info.findViewById(R.id.topbar_return).performClick();
        returnResult(info, main);
        assertEquals("小富翁", ((TextView) openLeftMenu().findViewById(R.id.menu_user_name)).getText().toString());
        // The server's login answer carries the nickname, proving it was saved server side.
        assertTrue(serverLogin(phone, "secret44").contains("\"nickName\":\"小富翁\""));
    }

    @Test
    public void pickedAndCroppedPortraitIsUploadedAndStored() throws Exception {
        NavigatorUserInfo info = openAccountScreen(newUser("secret44"));
        // The old portrait URL is kept so the upload can be detected by the pref changing.
        String before = UserPrefs.getPref(info, "userinfo_pre", "portraitUrl");
        waitFor(() -> info.avatarBitmap != null);   // the stored portrait has been downloaded
        info.findViewById(R.id.main_user_photo_btn).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a media content URI makes the screen start the crop intent
        // checked next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 250 by 250 bitmap is returned as the crop result in the "data" extra.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        waitFor(() -> !before.equals(UserPrefs.getPref(info, "userinfo_pre", "portraitUrl")));
        String url = UserPrefs.getPref(info, "userinfo_pre", "portraitUrl");
        // startsWith("PNG", 1) checks the uploaded file's signature, where a PNG file starts with
        // one byte and then the letters PNG.
        assertTrue(http("GET", "http://platform.example/files" + url, null, null).startsWith("PNG", 1));
        // The same cropped bitmap object is kept in BrowserApp.bmpPhoto and shown on the portrait
        // button.
        assertEquals(cropped, BrowserApp.bmpPhoto);
        assertEquals(cropped, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.main_user_photo_btn)).getDrawable()).getBitmap());
    }

    @Test
    public void logoutAfterConfirmShowsLoginButtonAgain() throws Exception {
        NavigatorUserInfo info = openAccountScreen(newUser("secret44"));
        info.findViewById(R.id.userinfo_btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        returnResult(info, main);

        // Logout removes every account of the app's type from the system account manager.
        assertEquals(0, AccountManager.get(main).getAccountsByType("com.dalnetia.fulive.android.account").length);
        View menu = openLeftMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_login).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_user_info).getVisibility());
    }

    @Test
    public void nicknameWidthAndPercentRules() throws Exception {
        NavigatorUserInfo info = openAccountScreen(newUser("secret44"));
        info.findViewById(R.id.edit_name_btn).performClick();
        // Appending to the live Editable behaves like typing, so the screen's length filter cuts
        // the text.
        Editable input = info.nicknameInput.getText();   // typed: the cursor follows the text
        input.clear();
        input.append("abcdefghijklmnopqrstuvwxyz");   // half width each: cut at ten full widths
        // Twenty-six half-width letters cut to twenty, which is ten full widths at two letters
        // each.
        assertEquals("abcdefghijklmnopqrst", input.toString());
        input.clear();
        input.append("富生活富生活富生活富生活");
        // Twelve full-width characters cut to ten.
        assertEquals("富生活富生活富生活富", input.toString());
        input.clear();
        // A percent sign passes the length filter but is rejected on save with the
        // illegal-nickname toast.
        input.append("a%b");
        assertToast(info.getString(R.string.device_manage_popocloud_nickname_illegal),
                () -> info.alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
    }
}
