/*
 * Main-thread dispatcher for NavigatorUserInfo. Callbacks and threads in this package post
 * numbered messages, and this class applies them to the activity's views, dialogs and stored
 * state. Codes 3 and 4 come from AccountListCallback, 8 and 9 from UnbindCallback, and 11 and 12
 * from the bind callbacks. Code 122 comes from AvatarDownloadThread, 698 from
 * ProfileResponseListener, and 701 and 702 from NicknameUpdateCallback. Unknown codes are ignored.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.BrowserApp;

class UserInfoHandler extends Handler {
    String currentValue = "";
    final NavigatorUserInfo activity;

    UserInfoHandler(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void dispatchMessage(Message msg) {
        Intent intent = null;
        switch (msg.what) {
            case 0:
                // Case 0 caches the bitmap app-wide in BrowserApp.bmpPhoto, even when it is null,
                // and case 122 later falls back to that value.
                BrowserApp.bmpPhoto = (Bitmap) msg.obj;
                if (BrowserApp.bmpPhoto != null) {
                    this.activity.avatarView.setImageBitmap(BrowserApp.bmpPhoto);
                    return;
                }
                return;
            case 1:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                // Case 1 returns to AuthenticatorActivity with CLEAR_TOP, which removes activities
                // above an existing instance in the task, and then finishes this screen.
                intent = new Intent(this.activity, AuthenticatorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            case 2:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 3:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                // Case 3 follows a successful AccountListCallback, and refreshBindStatus shows the
                // mail and mobile values that callback stored.
                this.activity.refreshBindStatus();
                return;
            case 4:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 6:
                // Case 6 removes the stored account, and case 7 reports a failed account deletion.
                this.activity.removeStoredAccount();
                return;
            case 7:
                Toast.makeText(this.activity.context, R.string.account_setting_delete_account_failed, Toast.LENGTH_SHORT).show();
                return;
            case 8:
                // Case 8 runs after UnbindCallback has blanked the preference, so
                // refreshBindStatus shows the id removed.
                this.activity.dismissLoadingDialog();
                this.activity.refreshBindStatus();
                Toast.makeText(this.activity.context, R.string.account_unbind_unbind_login_id_message_success, Toast.LENGTH_SHORT).show();
                return;
            case 9:
                this.activity.dismissLoadingDialog();
                // The toast shows the error text UnbindCallback placed in obj, not a fixed
                // resource.
                Toast.makeText(this.activity.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                return;
            case 10:
                // currentValue keeps the last string received by cases 10 to 12.
                this.currentValue = (String) msg.obj;
                this.activity.updateEmpnoStatus(this.currentValue);
                return;
            case 11:
                this.currentValue = (String) msg.obj;
                this.activity.updatePayStatus(this.currentValue);
                return;
            case 12:
                this.currentValue = (String) msg.obj;
                this.activity.handleBindFuPayResult(this.currentValue);
                return;
            case 122:
                // A null download falls back to the photo cached by case 0, which may itself be
                // null.
                this.activity.avatarBitmap = (Bitmap) msg.obj;
                if (this.activity.avatarBitmap != null) {
                    this.activity.refreshAvatar();
                    return;
                } else {
                    this.activity.avatarBitmap = BrowserApp.bmpPhoto;
                    this.activity.refreshAvatar();
                    return;
                }
            case 698:
                this.activity.refreshUserInfo();
                return;
            case 701:
                // Case 701 shows the confirmed nickname in the name text and closes the progress
                // dialog if one exists.
                this.activity.userNameText.setText(this.activity.nickName);
                this.activity.nicknameHelper.saveUserName(this.activity.nickName);
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 702:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                // Case 702 keeps the old name on screen, though NicknameUpdateCallback has already
                // stored the new one locally.
                this.activity.showToast(R.string.edit_nickname_failed);
                return;
            default:
                return;
        }
    }
}
