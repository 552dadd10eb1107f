/*
 * Lets a signed-in user change their password and guards the screen with an optional lock screen.
 * submitChange trims and validates the old, new and confirm fields, checks the network, shows a
 * spinner and calls RequestManager.requestModifyPassword with a ModifyPasswordCallback.
 * handleMessage handles the result. On code 0 it hashes the new password with Md5Utils, saves the
 * hash to AccountHelper and to the preferences for userId, sends the token-expired broadcast and
 * shows a dialog; on code 1 it shows a toast. onStop and onStart share lockScreenPending and the
 * "login_info" preferences: onStop notes a move to the background, and the next onStart may then
 * open AccountLockScreenActivity.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.AccountLockScreenActivity;
import dalnetia.fulive.ui.customView.MessageDialog;

public class ModifyPassword extends Activity {

	private int orientation;
	private Context context;
	private TextView titleView;
	private ImageButton backButton;
	Button confirmButton;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	/**
	 * Read from the "uid" extra in onCreate. It is the key for the stored hash in UserPrefs, so
	 * the launching intent must supply it.
	 */
	private String userId;
	protected ModifyPasswordHandler handler;
	/**
	 * Set in onStop when the app has gone to the background, and consumed at most once by the next
	 * onStart.
	 */
	protected boolean lockScreenPending;

	ProgressDialog progressDialog = null;

	/**
	 * One watcher instance is shared by all three fields and reattached on every layout build.
	 */
	private TextWatcher passwordWatcher = new ModifyPasswordTextWatcher(this);
	private View.OnClickListener backListener = new ModifyPasswordCancelListener(
			this);
	private View.OnClickListener confirmListener = new ModifyPasswordSubmitListener(
			this);

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.topbar_return);
		backButton.setOnClickListener(backListener);
		titleView = (TextView) findViewById(R.id.topbar_title);
		titleView.setText(getString(R.string.account_setting_modify_password_preference));
		Button rightBtn = (Button) findViewById(R.id.topbar_register);
		rightBtn.setVisibility(View.GONE);
		confirmButton = (Button) findViewById(R.id.account_modify_password_positive_button);
		confirmButton.setOnClickListener(confirmListener);
		// Reset to disabled on every build. After a rotation, the setText calls in
		// onConfigurationChanged fire the shared watcher again.
		confirmButton.setEnabled(false);
		oldPasswordEdit = (EditText) findViewById(R.id.account_modify_password_old_psw);
		newPasswordEdit = (EditText) findViewById(R.id.account_modify_password_new_psw);
		confirmPasswordEdit = (EditText) findViewById(R.id.account_modify_password_confirm_psw);
		oldPasswordEdit.addTextChangedListener(passwordWatcher);
		newPasswordEdit.addTextChangedListener(passwordWatcher);
		confirmPasswordEdit.addTextChangedListener(passwordWatcher);
	}

	private void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	private void showAccountError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows one toast per call. The old password is checked first for being empty, then for length
	 * 6 to 16. The mismatch check comes before the new and confirm length checks, so "abc" versus
	 * "abcd" reports a mismatch rather than a length error. Last, old equal to new is rejected.
	 * For example, "oldpass1", "newpass1", "newpass1" passes.
	 */
	private boolean isInputValid(String oldPassword, String newPassword,
			String confirmPassword) {
		boolean isInputValid = false;
		if (oldPassword.length() == 0) {
			showToast(R.string.account_setting_modify_oldpassword_null);
		} else if (oldPassword.length() < 6 || oldPassword.length() > 16) {
			showToast(R.string.account_setting_modify_oldpassword_legal_format);
		} else if (newPassword.length() == 0) {
			showToast(R.string.account_register_password_not_null);
		} else if (confirmPassword.length() == 0) {
			showToast(R.string.account_register_password_confirm_not_null);
		} else if (!newPassword.equals(confirmPassword)) {
			showToast(R.string.account_register_password_password_different);
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			showToast(R.string.account_setting_modify_newpassword_legal_format);
		} else if (confirmPassword.length() < 6
				|| confirmPassword.length() > 16) {
			showToast(R.string.account_setting_modify_confirm_password_legal_format);
		} else if (oldPassword.equals(newPassword)) {
			showToast(R.string.account_setting_modify_old_and_newpassword_equal);
		} else {
			isInputValid = true;
		}
		return isInputValid;
	}

	final void submitChange() {
		oldPassword = oldPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		if (isInputValid(oldPassword, newPassword, confirmPassword)) {
			if (!HttpUtils.isNetworkAvailable(context)) {
				showToast(R.string.account_network_unavailable);
			} else {
				// The spinner is shown before the request and is not cancelable by the user.
				// handleMessage or onDestroy dismisses it.
				progressDialog = ProgressDialog.show(context, null, null, true,
						false, new ModifyPasswordCancelDialogListener(this));
				requestPasswordChange();
			}
		}
	}

	private void showSuccessDialog(String msg) {
		if (!isFinishing()) {
			MessageDialog dialog = new MessageDialog(
					context,
					getString(R.string.account_modify_password_success_title),
					msg);
			dialog.createBuilder().setPositiveButton(
					R.string.account_register_get_verify_code_button_positive,
					new ModifyPasswordConfirmListener(this));
			dialog.setOnCancelListener(new ModifyPasswordEmptyCancelListener(
					this));
			dialog.show();
		}
	}

	/**
	 * Sends the oldPassword and newPassword fields, so it must follow the assignments in
	 * submitChange.
	 */
	private void requestPasswordChange() {
		RequestManager.getInstance().requestModifyPassword(oldPassword,
				newPassword, new ModifyPasswordCallback(this));
	}

	/**
	 * The spinner is cleared first for every result code.
	 */
	public void handleMessage(Message msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		switch (msg.what) {
		case 0:
			// The same hash goes to both AccountHelper and UserPrefs so the two copies agree. It
			// is computed from the newPassword field as it stands when the message arrives.
			String encryPassword = Md5Utils.md5(newPassword);
			AccountHelper.getInstance(context).setPassword(encryPassword);
			// Stored under the key "password" for this userId.
			UserPrefs.storePref(context, userId,
					"password", encryPassword);
			sendBroadcast(new Intent("dalnetia.navigator.token.expired"));
			showSuccessDialog((String) msg.obj);
			break;
		case 1:
			// Failures are shown as toasts, not dialogs. A nonzero arg1 is a string resource id
			// and wins over the text in obj.
			if (msg.arg1 != 0) {
				showAccountError(getString(msg.arg1));
			} else if (msg.obj != null) {
				showAccountError((String) msg.obj);
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation != this.orientation) {
			this.orientation = orientation;
			// re-inflate the layout, keeping the entered text and focused field
			int currentFocusID = -1;
			if (getCurrentFocus() != null) {
				currentFocusID = getCurrentFocus().getId();
			}
			oldPassword = oldPasswordEdit.getText().toString();
			newPassword = newPasswordEdit.getText().toString();
			confirmPassword = confirmPasswordEdit.getText().toString();
			setContentView(R.layout.account_modify_password);
			initViews();
			oldPasswordEdit.setText(oldPassword);
			newPasswordEdit.setText(newPassword);
			confirmPasswordEdit.setText(confirmPassword);
			if (oldPasswordEdit.getId() == currentFocusID) {
				oldPasswordEdit.requestFocus();
			} else if (newPasswordEdit.getId() == currentFocusID) {
				newPasswordEdit.requestFocus();
			} else if (confirmPasswordEdit.getId() == currentFocusID) {
				confirmPasswordEdit.requestFocus();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getResources().getBoolean(R.bool.only_protrait))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Starts false so the first onStart never opens the lock screen.
		lockScreenPending = false;
		context = this;
		// Balanced by unregisterActivity in onDestroy.
		MyApplication.getInstance().registerActivity(this);
		userId = getIntent().getExtras().getString("uid");

		setContentView(R.layout.account_modify_password);
		initViews();
		handler = new ModifyPasswordHandler(this);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// cancelModifyPassword is called on every destroy, whether or not a request was made.
		MyApplication.getInstance().unregisterActivity(this);
		RequestManager.getInstance().cancelModifyPassword();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// coming back from background: show the lock screen if it is enabled
		if (lockScreenPending) {
			// Cleared before the check so one return from the background opens the lock screen at
			// most once.
			lockScreenPending = false;
			SharedPreferences sharedPreferences = getSharedPreferences(
					"login_info", Context.MODE_PRIVATE);
			boolean isLockScreen = sharedPreferences.getBoolean(
					"isLockScreen", false);
			// The lock screen opens only when "isLockScreen" is true; a missing key counts as
			// false.
			if (isLockScreen) {
				Intent intent = new Intent(context, AccountLockScreenActivity.class);
				context.startActivity(intent);
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// remember when the app went to background, for the lock screen
		lockScreenPending = AppUtil.isAppInBackground(this);
		if (lockScreenPending) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"login_info", Context.MODE_PRIVATE);
			boolean isLockScreen = sharedPreferences.getBoolean(
					"isLockScreen", false);
			if (isLockScreen) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The time is stored in seconds: 1,700,000,000,123 ms becomes 1,700,000,000. It is
				// written only when the lock screen is enabled, and commit() writes synchronously
				// before onStop returns.
				editor.putLong("inBackgroundTime", System.currentTimeMillis()/1000);
				editor.commit();
			}
		}
		super.onStop();
	}

}
