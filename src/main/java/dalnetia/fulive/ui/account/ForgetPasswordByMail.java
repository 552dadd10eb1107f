/*
 * Runs the first password-recovery step: it reads an email address, checks it locally, and hands
 * it to a background send thread. submitMail checks that the address is non-empty and well-formed,
 * then checks network availability, shows a spinner and starts ForgetPasswordMailSendThread with
 * the shared handler. handleMessage takes the result message, always clears the spinner, and picks
 * a dialog by message code. On a real rotation, onConfigurationChanged rebuilds the layout and
 * keeps the typed address. onDestroy dismisses the spinner and cancels any running thread.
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
import dalnetia.fulive.comm.support.EmailValidator;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.ui.customView.MessageDialog;

public class ForgetPasswordByMail extends Activity {

	/**
	 * Orientation the current layout was built for; onConfigurationChanged compares against it so
	 * the layout is rebuilt only when the orientation actually changes.
	 */
	private int orientation;
	private TextView titleView;
	private ImageButton backButton;
	private Button sendCodeButton;
	private Button nextButton;
	EditText mailEdit = null;
	protected ForgetPasswordMailHandler handler;
	Context context;
	ProgressDialog progressDialog = null;
	ForgetPasswordMailSendThread sendMailTask = null;

	/**
	 * Trimmed address from the most recent submitMail call; it stays empty until the first submit.
	 */
	private String mail = "";

	/**
	 * Listener instances are created once with the activity and reattached by initViews on every
	 * inflation, so the same objects survive a rotation.
	 */
	private View.OnClickListener backListener = new ForgetPasswordByMailBackListener(
			this);
	private View.OnClickListener sendCodeListener = new ForgetPasswordByMailHideKeyboardListener(
			this);
	private View.OnClickListener nextListener = new ForgetPasswordByMailNextListener(
			this);

	/**
	 * Must run after setContentView, because each lookup reads from the current content view.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.account_setting_title_title);
		titleView.setText(getString(R.string.account_forget_password_by_mail_title));
		backButton = (ImageButton) findViewById(R.id.account_setting_title_back);
		backButton.setOnClickListener(backListener);
		sendCodeButton = (Button) findViewById(R.id.account_forget_password_send_mail_verifycode);
		sendCodeButton.setOnClickListener(sendCodeListener);
		nextButton = (Button) findViewById(R.id.account_forget_password_by_mail_positive_button);
		nextButton.setOnClickListener(nextListener);
		mailEdit = (EditText) findViewById(R.id.account_forget_password_mail_when_register);
	}

	private void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows at most one toast. The empty check comes first, so "" gets the not-null message rather
	 * than the illegal-format one. It returns true only when both checks pass.
	 */
	boolean isMailValid(String mail) {
		boolean isMailVaild = false;
		if (mail.length() == 0) {
			showToast(R.string.account_register_mail_not_null);
		} else if (!EmailValidator.isValid(mail)) {
			showToast(R.string.account_register_mail_illegal);
		} else {
			isMailVaild = true;
		}
		return isMailVaild;
	}

	final void submitMail() {
		mail = mailEdit.getText().toString().trim();
		if (isMailValid(mail)) {
			// The network toast can appear only after the address passes validation.
			if (!HttpUtils.isNetworkAvailable(context)) {
				showToast(R.string.account_network_unavailable);
			} else {
				// The spinner is indeterminate and not cancelable by the user. Its reference is
				// kept so handleMessage or onDestroy can dismiss it.
				progressDialog = ProgressDialog.show(context, null, null, true,
						false, new ForgetPasswordMailCancelListener(this));
				sendMailTask = new ForgetPasswordMailSendThread(this, mail,
						handler);
				sendMailTask.start();
			}
		}
	}

	private void showSuccessDialog(String msg) {
		// Skips the dialog while the activity is finishing, so a late result does not open a
		// dialog on a closing window.
		if (!isFinishing()) {
			MessageDialog dialog = new MessageDialog(context,
					getString(R.string.account_forget_forget_password_success_title),
					msg);
			dialog.createBuilder().setPositiveButton(
					R.string.account_register_get_verify_code_button_positive,
					new ForgetPasswordMailOkListener(this));
			dialog.show();
		}
	}

	private void showSuccessDialogWithCancel(String msg) {
		if (!isFinishing()) {
			MessageDialog dialog = new MessageDialog(context,
					getString(R.string.account_forget_forget_password_success_title),
					msg);
			dialog.createBuilder().setPositiveButton(
					R.string.account_register_get_verify_code_button_positive,
					new ForgetPasswordMailSendListener(this));
			dialog.setOnCancelListener(new ForgetPasswordMailDismissListener(
					this));
			dialog.show();
		}
	}

	/**
	 * Code 12000 shows the message text with the cancel-aware dialog. Code 12001 prefers the
	 * string resource in arg1 over the text in obj; if arg1 is 0 and obj is null, nothing is
	 * shown. Any other code only clears the spinner.
	 */
	public void handleMessage(Message msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		switch (msg.what) {
		case 12000:
			showSuccessDialogWithCancel((String) msg.obj);
			break;
		case 12001:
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
			// re-inflate the layout for the new orientation, keeping the entered mail
			String stringMail = mailEdit.getText().toString();
			// The enabled state is saved as well because the re-inflated field comes back in its
			// layout default state.
			boolean isMailEditEnable = mailEdit.isEnabled();
			setContentView(R.layout.account_forget_password_by_mail_step_one);
			initViews();
			mailEdit.setEnabled(isMailEditEnable);
			mailEdit.setText(stringMail);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (this.getResources().getBoolean(R.bool.only_protrait))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orientation = getResources().getConfiguration().orientation;

		setContentView(R.layout.account_forget_password_by_mail_step_one);
		// The handler is created before any submit is possible and is passed to every send thread.
		handler = new ForgetPasswordMailHandler(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The spinner is dismissed before destruction so it does not outlive its window. The
		// thread is asked to cancel and its reference is dropped.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (sendMailTask != null) {
			sendMailTask.cancel();
			sendMailTask = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
