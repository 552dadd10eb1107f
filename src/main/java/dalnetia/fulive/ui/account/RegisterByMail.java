/*
 * Runs the e-mail registration screen: initViews binds the form and attaches listener objects that
 * each receive this activity. Those objects work through package-visible fields and methods such
 * as updateSubmitState and submitRegistration. Submission trims the inputs and checks the captcha,
 * the e-mail and password rules, the agreement box and the network, in that order. Only then does
 * it show a cancelable progress dialog and hand the request to RequestManager with a
 * RegisterResponseCallback. An orientation change rebuilds the layout but keeps the typed e-mail,
 * passwords, agreement state and focus.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.support.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterByMail extends Activity {

	/**
	 * Set to this activity in onCreate; used for the network check and as the progress dialog's
	 * context.
	 */
	Context context;
	EditText emailEdit = null;
	private CheckBox agreementCheckBox = null;
	private EditText captchaEdit = null;
	private EditText passwordEdit = null;
	private EditText confirmPasswordEdit = null;
	String email = null;
	String password = "";
	private String confirmPassword = "";
	private String captcha = "";
	String invitationCode = "";
	String userInfoName = "user_info";
	ProgressDialog loadingDialog = null;
	boolean submitting = false;
	ImageView captchaImage;
	ProgressBar captchaProgress;
	private TextView refreshCaptchaText;
	private TextView topbarTitle;
	private Button submitButton;
	private TextView agreementText;
	private ImageView topbarReturn;
	/**
	 * Compared in onConfigurationChanged so that configuration changes which keep the orientation
	 * do not rebuild the layout.
	 */
	private int lastOrientation;

	/**
	 * Must run after setContentView, because every lookup searches the current layout. It runs
	 * again after each orientation rebuild, which is why all listeners are attached here.
	 */
	private void initViews() {
		topbarReturn = (ImageView) findViewById(R.id.topbar_return);
		topbarReturn.setOnClickListener(returnClickListener);
		topbarTitle = (TextView) findViewById(R.id.topbar_title);
		topbarTitle.setText(getString(R.string.account_register_title));
		Button topbarRegister = (Button) findViewById(R.id.topbar_register);
		topbarRegister.setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.account_register_by_mail_submit);
		submitButton.setOnClickListener(submitClickListener);
		emailEdit = (EditText) findViewById(R.id.account_register_email_edit);
		passwordEdit = (EditText) findViewById(R.id.account_register_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.account_register_confirm_password_edit);
		captchaEdit = (EditText) findViewById(R.id.account_register_catpcha);
		agreementCheckBox = (CheckBox) findViewById(R.id.account_register_accept_agreement_checkbox);
		emailEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
		confirmPasswordEdit.addTextChangedListener(textWatcher);
		captchaEdit.addTextChangedListener(textWatcher);
		agreementCheckBox.setOnClickListener(agreementClickListener);
		// Submit stays disabled until updateSubmitState sees every field filled and the agreement
		// checked.
		submitButton.setEnabled(false);

		agreementText = (TextView) findViewById(R.id.account_regiter_accept_agreement);
		agreementText.setText(Html.fromHtml("<u>" + getString(R.string.account_register_popocloud_agreement) + "</u>"));
		agreementText.setOnClickListener(captchaRefreshClickListener);
		captchaImage = (ImageView) findViewById(R.id.id_refresh_captcha_imageview);
		captchaProgress = (ProgressBar) findViewById(R.id.id_refresh_captcha_progress_bar);
		refreshCaptchaText = (TextView) findViewById(R.id.id_refresh_captcha);
		refreshCaptchaText.setOnClickListener(refreshCaptchaClickListener);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate calls initViews, so
     * these listeners and the handler exist by the time they are attached.
     */
    private View.OnClickListener returnClickListener = new RegisterCancelListener(this);
    private View.OnClickListener captchaRefreshClickListener = new  UserAgreementListener(this);
    private View.OnClickListener submitClickListener =  new HideKeyboardListener(this);
    private View.OnClickListener agreementClickListener = new RegisterVerifyListener(this);
    Handler handler = new RegisterHandler(this);
    private View.OnClickListener refreshCaptchaClickListener = new RegisterSubmitListener(this);

    private void showToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

	 /**
	  * One watcher instance is shared by all four input fields.
	  */
	 private TextWatcher textWatcher = new MailRegisterTextWatcher(this);


    /**
     * matches() must cover the whole string, so only 6 to 16 ASCII letters or digits pass:
     * "abc123" passes, "abc12" is too short and "abc_123" fails on the underscore.
     */
    public static boolean isValidPassword(String password) {
        String regex = "[0-9a-zA-Z]{6,16}";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(password);
        return matcher.matches();
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast. The
     * order is e-mail empty, e-mail format, password empty, confirmation empty, both formats,
     * mismatch, then the agreement. The captcha is not checked here.
     */
    private boolean validateRegisterInput(String username, String password, String confirmPassword) {
    	boolean result = false;
        if (username.length() == 0) {
            showToast(R.string.account_register_mail_not_null);
        } else if (!isValidEmail(username)) {
			showToast(R.string.account_register_mail_illegal);
        } else if (password.length() == 0) {
            showToast(R.string.account_register_password_not_null);
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.account_register_password_confirm_not_null);
        } else if (!isValidPassword(password)) {
            showToast(R.string.account_register_password_illegal);
        } else if (!isValidPassword(confirmPassword)) {
            showToast(R.string.account_register_password_confirm_illegal);
        } else if (!confirmPassword.equals(password)) {
            showToast(R.string.account_register_password_password_different);
        } else if (!agreementCheckBox.isChecked()) {
            showToast(R.string.account_register_please_accept_agreement);
        } else {
            result = true;
        }

        return result;
    }

	/**
	 * Tests only that fields are non-empty, not that they are valid. It reads untrimmed text, so a
	 * field holding only spaces counts as filled, although submitRegistration trims it.
	 */
	final void updateSubmitState() {
        String email = emailEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        String confirmpwd = confirmPasswordEdit.getText().toString();
        String captchaInput = captchaEdit.getText().toString();

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(captchaInput) &&
                !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmpwd) &&
                agreementCheckBox.isChecked()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    public static boolean isValidEmail(String mail) {
        String regex = "^[a-zA-Z0-9][\\w\\.\\-]*[a-zA-Z0-9]+@[a-zA-Z0-9][a-zA-Z0-9\\.\\-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(mail);
        return matcher.matches();
    }

	final void submitRegistration() {
		email = emailEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		captcha = captchaEdit.getText().toString().trim();

        if (captcha.length() == 0) {
            showToast(R.string.account_account_bind_mobile_verify_code_is_null);
        } else if (validateRegisterInput(email, password, confirmPassword)) {
            if(!HttpUtils.isNetworkAvailable(context)){
            	showToast(R.string.account_network_unavailable);
            } else {
             	// The dialog is indeterminate and cancelable, and cancelling it runs
             	// RegisterDialogCancelListener.
             	loadingDialog = ProgressDialog.show(context, null, getString(R.string.account_register_loading_wait), true, true, new RegisterDialogCancelListener(RegisterByMail.this));

	            // Request submit registration.
	             RequestManager.getInstance().requestRegister(email, password, captcha, invitationCode, new RegisterResponseCallback(this));
		         submitting = false;
			   }
		}
	}

    /**
     * Does nothing once the activity is finishing, since the dialog would attach to a closing
     * window.
     */
    final void showMessageDialog(String message) {
		if(!isFinishing()) {
			LayoutInflater mInflater = LayoutInflater.from(RegisterByMail.this);
			LinearLayout mDialogLayout = (LinearLayout)mInflater.inflate(R.layout.custom_alert_dialog, null);
	        Dialog mDialog = new AlertDialog.Builder(RegisterByMail.this).create();
	        // show() must come first: an AlertDialog installs its own content when first shown, so
	        // setting the layout afterwards is what makes the custom one stick.
	        mDialog.show();
	        mDialog.getWindow().setContentView(mDialogLayout);

	        //set the text
	        TextView textView = (TextView) mDialogLayout.findViewById(R.id.tv_content_description);
	        textView.setText(message);

	        Button button = (Button) mDialogLayout.findViewById(R.id.btn_positive);
	        button.setOnClickListener(new DialogDismissClickListener(this, mDialog));
		}
    }

    /**
     * Same construction as showMessageDialog, but with the fixed success text and a
     * RegisterSuccessListener on the button.
     */
    final void showSuccessDialog() {
		if(!isFinishing()) {
			LayoutInflater mInflater = LayoutInflater.from(RegisterByMail.this);
			LinearLayout mDialogLayout = (LinearLayout)mInflater.inflate(R.layout.custom_alert_dialog, null);
	        Dialog mDialog = new AlertDialog.Builder(RegisterByMail.this).create();
	        mDialog.show();
	        mDialog.getWindow().setContentView(mDialogLayout);
	        //set the text
	        TextView textView = (TextView) mDialogLayout.findViewById(R.id.tv_content_description);
	        textView.setText(getString(R.string.account_registerpage_success_dialog_msg));

	        Button button = (Button) mDialogLayout.findViewById(R.id.btn_positive);
	        button.setOnClickListener(new RegisterSuccessListener(this, mDialog));
		}
	}

    /**
     * Saves the e-mail, both passwords, the agreement box and the focused view id, then
     * re-inflates and rewires the layout and restores them. The captcha input is not kept, and
     * RegisterCaptchaTask runs again.
     */
    @Override
	public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == lastOrientation) {
        	return;
        }
        lastOrientation = orientation;
        // -1 is View.NO_ID, so when nothing had focus no field is refocused below.
        int focusedViewID = -1;
        if (getCurrentFocus() != null) {
        	focusedViewID = getCurrentFocus().getId();
        }
        String pendingEmail = emailEdit.getText().toString();
        String pendingPassword = passwordEdit.getText().toString();
        String pendingConfirmPassword = confirmPasswordEdit.getText().toString();
        boolean agree = agreementCheckBox.isChecked();

        setContentView(R.layout.account_register_by_mail);
        initViews();

        emailEdit.setText(pendingEmail);
        passwordEdit.setText(pendingPassword);
        confirmPasswordEdit.setText(pendingConfirmPassword);
        agreementCheckBox.setChecked(agree);
        new RegisterCaptchaTask(RegisterByMail.this).execute();
        if (emailEdit.getId() == focusedViewID) {
            emailEdit.requestFocus();
        } else if (passwordEdit.getId() == focusedViewID) {
            passwordEdit.requestFocus();
        } else if (confirmPasswordEdit.getId() == focusedViewID) {
            confirmPasswordEdit.requestFocus();
        }
    }

	/**
	 * requestWindowFeature must precede setContentView, and initViews must follow it.
	 * lastOrientation is recorded first so the first configuration change has something to compare
	 * with.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        lastOrientation = getResources().getConfiguration().orientation;
        // only_protrait is a boolean resource, so whether the screen is locked to portrait can
        // vary with the resource configuration.
        if (getResources().getBoolean(R.bool.only_protrait)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_register_by_mail);
        initViews();

        // The captcha is fetched on creation and again after each orientation change.
        new RegisterCaptchaTask(RegisterByMail.this).execute();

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
