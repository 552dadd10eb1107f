/*
 * Runs the second password-recovery step: it checks a verification code and a new password pair,
 * then starts VerifyCodeResetThread with the email address that came from the launching intent.
 * submitReset trims all three inputs and validates the code before the passwords. Because the
 * checks short-circuit, each attempt shows at most one toast. It then checks the network, shows a
 * spinner and starts the thread with the handler. handleMessage clears the spinner and chooses a
 * dialog by message code 0 or 1. Rotation rebuilds the layout and restores the text and the
 * focused field.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.ui.customView.MessageDialog;

public class ForgetPasswordByMailVerifyCode extends Activity {

	private Context context;
	private int orientation;
	private TextView titleView;
	private ImageButton backButton;
	private Button confirmButton;
	private EditText verifyCodeEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	protected VerifyCodeHandler handler;
	/**
	 * Address read once from the "mail" extra in onCreate and passed unchanged to each reset
	 * thread.
	 */
	private String mail;
	private String verifyCode;
	String newPassword;
	private String confirmPassword;
	/**
	 * Kept so onDestroy can cancel a reset that is still running.
	 */
	VerifyCodeResetThread resetPasswordTask;

	ProgressDialog progressDialog = null;

	private View.OnClickListener backListener = new VerifyCodeCloseListener(this);
	private View.OnClickListener confirmListener = new VerifyCodeSubmitListener(
			this);

	private void initViews() {
		titleView = (TextView) findViewById(R.id.account_setting_title_title);
		titleView.setText(getString(R.string.account_forget_password_by_mail_title));
		backButton = (ImageButton) findViewById(R.id.account_setting_title_back);
		backButton.setOnClickListener(backListener);
		confirmButton = (Button) findViewById(R.id.account_forget_password_positive_button);
		confirmButton.setOnClickListener(confirmListener);
		verifyCodeEdit = (EditText) findViewById(R.id.account_forget_password_get_mail_verify_code);
		newPasswordEdit = (EditText) findViewById(R.id.acccount_forget_password_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.account_forget_password_confirm_password);
	}

	private void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Trims again and accepts 6 to 16 characters inclusive. For example, "12345" shows the length
	 * toast and returns false, while "123456" returns true.
	 */
	private boolean isVerifyCodeValid(String verifyCode) {
		boolean isVerifyCodeValid = false;
		verifyCode = verifyCode.trim();
		if (verifyCode.length() == 0) {
			showToast(R.string.account_forget_password_verify_code_not_null);
		} else if (verifyCode.length() < 6 || verifyCode.length() > 16) {
			showToast(R.string.account_login_edit_text_password_hint);
		} else {
			isVerifyCodeValid = true;
		}
		return isVerifyCodeValid;
	}

	/**
	 * The order is empty new, empty confirm, new length, confirm length, then equality. So "abc"
	 * versus "abcdef" fails on the length of "abc" before any mismatch is reported. Only a pair
	 * that matches and has length 6 to 16 passes.
	 */
	private boolean isPasswordValid(String newPassword,
			String confirmPassword) {
		boolean isPasswordVaild = false;
		if (newPassword.length() == 0) {
			showToast(R.string.account_register_password_not_null);
		} else if (confirmPassword.length() == 0) {
			showToast(R.string.account_register_password_confirm_not_null);
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			showToast(R.string.account_login_edit_text_password_hint);
		} else if (confirmPassword.length() < 6
				|| confirmPassword.length() > 16) {
			showToast(R.string.account_login_edit_text_password_hint);
		} else if (!newPassword.equals(confirmPassword)) {
			showToast(R.string.account_register_password_password_different);
		} else {
			isPasswordVaild = true;
		}
		return isPasswordVaild;
	}

	final void submitReset() {
		verifyCode = this.verifyCodeEdit.getText().toString().trim();
		newPassword = this.newPasswordEdit.getText().toString().trim();
		confirmPassword = this.confirmPasswordEdit.getText().toString().trim();

		// The password checks run only when the code is valid, so their toasts never stack on the
		// code toast.
		if (isVerifyCodeValid(verifyCode)
				&& isPasswordValid(newPassword,
						confirmPassword)) {
			if (!HttpUtils.isNetworkAvailable(context)) {
				showToast(R.string.account_network_unavailable);
			} else {
				// The spinner is not cancelable by the user; it is dismissed in handleMessage or
				// onDestroy.
				progressDialog = ProgressDialog.show(context, null, null, true,
						false, new VerifyCodeCancelListener(this));
				resetPasswordTask = new VerifyCodeResetThread(this, mail,
						verifyCode, newPassword, handler);
				resetPasswordTask.start();
			}
		}
	}

	private void showSuccessDialog(String msg) {
		if (!isFinishing()) {
			MessageDialog dialog = new MessageDialog(
					context,
					getString(R.string.account_forget_forget_password_success_title),
					msg);
			dialog.createBuilder().setPositiveButton(
					R.string.account_register_get_verify_code_button_positive,
					new VerifyCodeDismissListener(this));
			dialog.show();
		}
	}

	private void showSuccessDialogWithCancel(String msg) {
		if (!isFinishing()) {
			MessageDialog dialog = new MessageDialog(
					context,
					getString(R.string.account_forget_forget_password_success_title),
					msg);
			dialog.createBuilder().setPositiveButton(
					R.string.account_register_get_verify_code_button_positive,
					new VerifyCodeFinishListener(this));
			dialog.setOnCancelListener(new VerifyCodeEmptyCancelListener(this));
			dialog.show();
		}
	}

	/**
	 * Code 0 passes obj to the dialog with finish and cancel listeners. Code 1 shows the arg1
	 * string resource if nonzero, otherwise obj if present. Other codes only clear the spinner.
	 */
	public void handleMessage(Message msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		switch (msg.what) {
		case 0:
			showSuccessDialogWithCancel((String) msg.obj);
			break;
		case 1:
			if (msg.arg1 != 0) {
				showSuccessDialog(getString(msg.arg1));
			} else if (msg.obj != null) {
				showSuccessDialog((String) msg.obj);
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
			// These overwrite the fields with untrimmed text. submitReset reads the edits again,
			// so a later submit is unaffected.
			verifyCode = verifyCodeEdit.getText().toString();
			newPassword = newPasswordEdit.getText().toString();
			confirmPassword = confirmPasswordEdit.getText().toString();

			setContentView(R.layout.account_forget_password_by_mail_step_two);
			initViews();

			verifyCodeEdit.setText(verifyCode);
			newPasswordEdit.setText(newPassword);
			confirmPasswordEdit.setText(confirmPassword);

			// Focus is matched by id, which the re-inflated layout shares with the old one.
			if (verifyCodeEdit.getId() == currentFocusID) {
				verifyCodeEdit.requestFocus();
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
		context = this;
		// The launching intent must carry extras that include "mail"; getExtras() is null when
		// there are none.
		mail = getIntent().getExtras().getString("mail");
		setContentView(R.layout.account_forget_password_by_mail_step_two);
		initViews();
		// Created after initViews; it is first needed when submitReset starts a thread.
		handler = new VerifyCodeHandler(this);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Cancels an unfinished reset so it is not left running for a destroyed screen.
		if (resetPasswordTask != null) {
			resetPasswordTask.cancel();
			resetPasswordTask = null;
		}
		super.onDestroy();
	}

}
