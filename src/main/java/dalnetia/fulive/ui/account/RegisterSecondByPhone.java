/*
 * Runs the second step of phone registration, reusing the first step's watcher, toasts, context
 * and timing constants with its own layout and hooks. onCreate reads the username and country code
 * passed by step one and starts the verify-code countdown at once. submitRegistration checks the
 * code, both passwords and the network before showing a cancelable progress dialog. It then sends
 * the data to RequestManager with a SecondRegisterResultCallback. handleMessage clears the stored
 * registration entries and shows an error dialog for codes 2 and 3.
 */
package dalnetia.fulive.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.analytics.AnalyticsManager;
import dalnetia.fulive.comm.support.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterSecondByPhone extends RegisterFirstByPhone {
	/**
	 * Needed because the base class's lastOrientation is private.
	 */
	private int lastOrientation2;
	protected static String secondLogTag = "RegisterSecondByPhone";
	/**
	 * Created and started in onCreate, restarted by goToSecondStep and cancelled in onDestroy.
	 */
	private RegisterCodeCountDownTimer verifyCodeTimer;
	Button getCodeButton;
	private TextView topbarTitle2;
	private Button submitButton;
	private ImageView topbarReturn2;
	private EditText verifyCodeEdit = null;
	private EditText passwordEdit = null;
	EditText confirmPasswordEdit = null;
	/**
	 * username and countryCode come from intent extras in onCreate; getStringExtra gives null when
	 * an extra is missing.
	 */
	String username = null;
	private String verifyCode = null;
	String password = "";
	private String confirmPassword = "";
	String countryCode = "";
	String userInfoName = "user_info";
	/**
	 * Separate from the base class's private loadingDialog, which showLoading uses.
	 */
	ProgressDialog loadingDialog = null;
	boolean submitting = false;
    /**
     * Initialized at construction, before onCreate runs initViews.
     */
    private View.OnClickListener returnClickListener2 = new CancelSecondRegisterClickListener(RegisterSecondByPhone.this);
    private View.OnClickListener backClickListener2 = new OpenSecondAgreementClickListener(RegisterSecondByPhone.this);
    private View.OnClickListener getCodeClickListener = new SubmitSecondRegisterClickListener(RegisterSecondByPhone.this);
    private View.OnClickListener submitClickListener = new HideKeyboardAndRegisterClickListener(RegisterSecondByPhone.this);

	/**
	 * The first failure shows its toast and returns false. "abc123" against "abc124" passes both
	 * format checks but fails as different.
	 */
	private boolean validatePasswords(String password, String reenterPassword) {
		boolean success = false;
		if (0 == password.length()) {
			showToast(R.string.account_register_password_not_null);
		} else if (0 == reenterPassword.length()) {
			showToast(R.string.account_register_password_confirm_not_null);
		} else if (!isValidPassword(password)) {
			showToast(R.string.account_register_password_illegal);
		} else if (!isValidPassword(reenterPassword)) {
			showToast(R.string.account_register_password_confirm_illegal);
		} else if (!reenterPassword.equals(password)) {
			showToast(R.string.account_register_password_password_different);
		} else {
			success = true;
		}

		return success;
	}

	/**
	 * Being private, it does not override the base initViews. Submit starts disabled.
	 */
	private void initViews() {
		topbarReturn2 = (ImageView) findViewById(R.id.topbar_return);
		topbarReturn2.setOnClickListener(returnClickListener2);
		topbarTitle2 = (TextView) findViewById(R.id.topbar_title);
		topbarTitle2.setText(getString(R.string.account_register_title));
		Button topbarRegister = (Button) findViewById(R.id.topbar_register);
		topbarRegister.setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.account_register_phone_positive_button);
		submitButton.setOnClickListener(submitClickListener);
		getCodeButton = (Button) findViewById(R.id.id_get_verfiy_code);
		getCodeButton.setOnClickListener(getCodeClickListener);
		verifyCodeEdit = (EditText) findViewById(R.id.account_register_phone_verify_code);
		passwordEdit = (EditText) findViewById(R.id.account_register_phone_input_password_hint);
		confirmPasswordEdit = (EditText) findViewById(R.id.account_register_phone_confirm_password_hint);

		verifyCodeEdit.addTextChangedListener(phoneTextWatcher);
		passwordEdit.addTextChangedListener(phoneTextWatcher);
		confirmPasswordEdit.addTextChangedListener(phoneTextWatcher);
		submitButton.setEnabled(false);
	}

	/**
	 * Checks the verify code, then the passwords, then the network; any failure shows one toast
	 * and sends nothing. The username and country code come from the intent, not from the screen.
	 */
	final void submitRegistration() {
  		password = passwordEdit.getText().toString().trim();
  		confirmPassword = confirmPasswordEdit.getText().toString().trim();
  		verifyCode = verifyCodeEdit.getText().toString().trim();
		if (verifyCode.length() == 0) {
	            showToast(R.string.account_account_bind_mobile_verify_code_is_null);
		} else if (validatePasswords(password, confirmPassword)) {
			if(!HttpUtils.isNetworkAvailable(context)){
				showToast(R.string.account_network_unavailable);
			} else {
				loadingDialog = ProgressDialog.show(context, null, getString(R.string.account_register_loading_wait), true, true
						,new SecondRegisterCancelListener(this));

				// Request submit registration.
				RequestManager.getInstance().requestRegister(username, password, countryCode, verifyCode, new SecondRegisterResultCallback(this));
				submitting = false;
			}
		}
	}

	 /**
	  * Same rule as the mail form: the whole string must be 6 to 16 ASCII letters or digits.
	  */
	 public static boolean isValidPassword(String password) {
	        String regex = "[0-9a-zA-Z]{6,16}";
	        Pattern p = Pattern.compile(regex);
	        Matcher matcher = p.matcher(password);
	        return matcher.matches();
	    }

	    /**
	     * commit() writes synchronously, so the three entries are blank before the dialog that
	     * follows.
	     */
	    private void clearRegisterInfo(){
			SharedPreferences.Editor editor = getSharedPreferences("login_info", MODE_PRIVATE).edit();
			editor.putString("registerMobile", "");
			editor.putString("registerVerityCode", "");
			editor.putString("registerveritytime", "");
			editor.commit();
	    }

		/**
		 * show() precedes setContentView so the custom layout replaces the AlertDialog's own
		 * content.
		 */
		private void showErrorDialog(String message) {
    	if(!RegisterSecondByPhone.this.isFinishing()) {
	        LayoutInflater mInflater = LayoutInflater.from(this);
	        LinearLayout mDialogLayout = (LinearLayout)mInflater.inflate(R.layout.custom_alert_dialog, null);
	        Dialog  mDialog = new AlertDialog.Builder(this).create();
	        mDialog.show();
	        mDialog.getWindow().setContentView(mDialogLayout);
	        //set the text
	        TextView textView = (TextView) mDialogLayout.findViewById(R.id.tv_content_description);
	        textView.setText(message);

	        Button button = (Button) mDialogLayout.findViewById(R.id.btn_positive);
	        button.setOnClickListener(new DismissSecondDialogClickListener(this, mDialog));
    	}
	}


	/**
	 * Unlike showErrorDialog, it reports onRegisterUser to AnalyticsManager first and gives the
	 * button a ReturnToFirstRegisterClickListener. Both steps are skipped while the activity is
	 * finishing.
	 */
	private void showServerErrorDialog(String message) {
    	if(!RegisterSecondByPhone.this.isFinishing()) {
    		AnalyticsManager.getInstance().onRegisterUser(RegisterSecondByPhone.this);
	        LayoutInflater mInflater = LayoutInflater.from(this);
	        LinearLayout mDialogLayout = (LinearLayout)mInflater.inflate(R.layout.custom_alert_dialog, null);
	        Dialog  mDialog = new AlertDialog.Builder(this).create();
	        mDialog.show();
	        mDialog.getWindow().setContentView(mDialogLayout);
	        //set the text
	        TextView textView = (TextView) mDialogLayout.findViewById(R.id.tv_content_description);
	        textView.setText(message);

	        Button button = (Button) mDialogLayout.findViewById(R.id.btn_positive);
	        button.setOnClickListener(new ReturnToFirstRegisterClickListener(this, mDialog));
    	}
	}

	/**
	 * The agreement box from step one plays no part here. Untrimmed text is tested, so spaces
	 * count as input.
	 */
	@Override
    protected void updateNextButton() {
		String verifyCode = verifyCodeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();

		if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
    }

	/**
	 * For codes 2 and 3, msg.obj must be a String, or the cast throws ClassCastException.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
         switch (msg.what) {
            case 2:
                 clearRegisterInfo();
                 showServerErrorDialog((String) msg.obj);
                 break;

             case 3:
                 clearRegisterInfo();
                 showErrorDialog((String) msg.obj);
                 break;

			default:
				break;
         }
    }


   /**
    * Launches nothing here; it only restarts the verify-code timer.
    */
   @Override
    protected void goToSecondStep() {
	   verifyCodeTimer.start();
    }

   /**
    * Rebuilds only when the orientation differs from lastOrientation2, then carries over the three
    * inputs and the focused field.
    */
   @Override
	public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == lastOrientation2) {
        	return;
        }
        lastOrientation2 = orientation;
        int focusedViewID = -1;
        if (getCurrentFocus() != null) {
        	focusedViewID = getCurrentFocus().getId();
        }
        String pendingPassword = passwordEdit.getText().toString();
        String pendingConfirmPassword = confirmPasswordEdit.getText().toString();
        String pendingCaptcha = verifyCodeEdit.getText().toString();

        setContentView(R.layout.account_register_step_two_by_phone);
        initViews();
        passwordEdit.setText(pendingPassword);
        confirmPasswordEdit.setText(pendingConfirmPassword);
        verifyCodeEdit.setText(pendingCaptcha);
        if (passwordEdit.getId() == focusedViewID) {
            passwordEdit.requestFocus();
        } else if (confirmPasswordEdit.getId() == focusedViewID) {
            confirmPasswordEdit.requestFocus();
        } else if (verifyCodeEdit.getId() == focusedViewID) {
        	verifyCodeEdit.requestFocus();
        }
    }


    /**
     * onCreateBase runs only Activity.onCreate, so the step-one layout is never set up. The timer
     * starts before the extras are read.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	  onCreateBase(savedInstanceState);
          context = this;

          lastOrientation2 = getResources().getConfiguration().orientation;
          if (getResources().getBoolean(R.bool.only_protrait)) {
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.account_register_step_two_by_phone);
          initViews();

          verifyCodeTimer =  new RegisterCodeCountDownTimer(this, countdownMillis, tickMillis);
          verifyCodeTimer.start();
          // extract username from intent
          Intent intent = getIntent();
          username = intent.getStringExtra("username");
          countryCode = intent.getStringExtra("countryCode");
    }

	@Override
    protected void onPause() {
        super.onPause();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * The null check covers a destroy before onCreate created the timer; super.onDestroy then
     * interrupts registerThread if it is still running.
     */
    @Override
    protected void onDestroy() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        super.onDestroy();
    }

}
