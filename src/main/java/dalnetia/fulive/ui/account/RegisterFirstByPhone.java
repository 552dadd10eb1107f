/*
 * Runs the first step of phone registration: a phone number, an optional country code and the
 * accepted agreement enable the Next button. submitPhoneStep validates the combined number, checks
 * the agreement and the network, then shows a loading dialog and starts a GetRegisterTicketThread.
 * goToSecondStep opens RegisterSecondByPhone under request code 2, and onActivityResult forwards a
 * successful result to AuthenticatorActivity and finishes. onCreateBase, handleMessage,
 * updateNextButton and goToSecondStep are hooks that RegisterSecondByPhone overrides.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFirstByPhone extends Activity {

	private int lastOrientation;
	protected Context context;
	protected static String logTag = "RegisterByPhone";
	/**
	 * Used by RegisterSecondByPhone's verify-code timer: 60000 ms with 1000 ms ticks gives 60
	 * one-second ticks.
	 */
	protected final long countdownMillis = 60000;
	protected final long tickMillis = 1000;
	EditText phoneEdit;
	private EditText countryCodeEdit;
	/**
	 * Starts true and becomes false only in onDestroy.
	 */
	boolean active = true;
	private CheckBox protocolCheckBox = null;
	ProgressDialog progressDialog = null;
	protected GetRegisterTicketThread registerThread = null;
	private  CheckRegisterCodeThread messageHandler = null;
	boolean interrupted = false;
	private String pendingMobile = "";
	private String pendingCountryCode = "";
	protected RegisterFirstByPhoneHandler stepHelper = new RegisterFirstByPhoneHandler(this);
	private Dialog loadingDialog = null;
	private Button nextButton;
	private TextView topbarTitle;
	private Button mailButton;
	private Button countryCodeButton;
	private TextView agreementText;
	private ImageView topbarReturn;
	/**
	 * Overwritten by submitPhoneStep with the entered code stripped of its plus sign, such as
	 * "86".
	 */
	private String defaultCountryCode = "86";
	private String mobileNumber = "";


	/**
	 * The first branch takes an optional +86 and an 11-digit number starting 13, 14, 15, 17, 18 or
	 * 19. The second takes an optional +886 and then 09 or 9 followed by 8 digits.
	 * "+8613812345678" passes, while "+861381234567" is one digit short.
	 */
	public static boolean isValidPhone(String phonenum) {
        String regex = "(^(\\+86)?((13)|(14)|(15)|(18)|(17)|(19))\\d{9}$)|(^(\\+886)?((09)|(9))\\d{8}$)";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(phonenum);
        return matcher.matches();
    }

	private View.OnClickListener returnClickListener = new ClosePhoneRegisterClickListener(this);
	private View.OnClickListener backClickListener = new HideKeyboardAndSubmitClickListener(this);
	private  View.OnClickListener nextClickListener =   new HideKeyboardAndNextClickListener(this);
	private View.OnClickListener mailClickListener = new OpenMailRegisterClickListener(this);
	private View.OnClickListener agreementClickListener = new OpenUserAgreementClickListener(this);
	private View.OnClickListener countryCodeClickListener = new OpenCountryCodeClickListener(this);
	private View.OnClickListener protocolClickListener = new PhoneSubmitClickListener(this);
	/**
	 * Protected so RegisterSecondByPhone can attach the same watcher to its own fields.
	 */
	protected TextWatcher phoneTextWatcher = new PhoneTextWatcher(this);

	/**
	 * Must run after setContentView and is rerun after each orientation rebuild.
	 */
	private void initViews() {
		topbarReturn = (ImageView) findViewById(R.id.topbar_return);
		topbarReturn.setOnClickListener(returnClickListener);
		topbarTitle = (TextView) findViewById(R.id.topbar_title);
		topbarTitle.setText(getString(R.string.account_register_title));
		Button topbarRegister = (Button) findViewById(R.id.topbar_register);
		topbarRegister.setVisibility(View.GONE);
		nextButton = (Button) findViewById(R.id.account_register_phone_step_one_next);
		nextButton.setOnClickListener(nextClickListener);
		mailButton = (Button) findViewById(R.id.account_register_mail);
		mailButton.setOnClickListener(mailClickListener);
		nextButton.setEnabled(false);
		phoneEdit = (EditText) findViewById(R.id.account_register_phone);
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		protocolCheckBox = (CheckBox) findViewById(R.id.account_register_protocol_checkbox);
		protocolCheckBox.setOnClickListener(protocolClickListener);
		agreementText = (TextView) findViewById(R.id.account_regiter_accept_agreement);
		agreementText.setText(Html.fromHtml("<u>" + getString(R.string.account_register_popocloud_agreement) + "</u>"));
		agreementText.setOnClickListener(agreementClickListener);
		countryCodeButton = (Button) findViewById(R.id.account_register_getcountrycode);
		countryCodeButton.setOnClickListener(countryCodeClickListener);
		countryCodeEdit = (EditText) findViewById(R.id.et_account_register_country_code);
	}
    /**
     * Drops the first character whenever the string contains a plus sign: "+86" gives "86", while
     * "86" and an empty string come back unchanged.
     */
    private String stripPlusSign(String mobile) {
    	if (mobile.contains("+")) {
    		mobile = mobile.substring(1, mobile.length());
    	}
    	return mobile;
    }



	/**
	 * Builds the dialog once and reuses it until dismissLoading clears the reference; it is never
	 * shown while the activity is finishing.
	 */
	private void showLoading() {
		if(loadingDialog == null){
			loadingDialog = new Dialog(context, R.style.Translucent_NoTitle);
			loadingDialog.setContentView(R.layout.progress_dialog);
			loadingDialog.setOnCancelListener(new PhoneRegisterCancelListener(this));
		}
		if(!isFinishing()) {
			loadingDialog.show();
		}
    }

    /**
     * Does nothing when no dialog is held. Clearing the field makes the next showLoading build a
     * new dialog.
     */
    void dismissLoading(){
    	if(loadingDialog  != null){
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
    }

    /**
     * An empty code falls back to "+86", which is prefixed for validation only. For example,
     * "13812345678" is checked as "+8613812345678", defaultCountryCode becomes "86", and
     * startRegistration gets "13812345678" and "86". The number is checked before the agreement.
     */
    final void submitPhoneStep() {
		String cc = countryCodeEdit.getText().toString().trim();
		if (cc.length() == 0) {
			cc = "+86";
		}
		this.defaultCountryCode = stripPlusSign(cc);
		String mobile = cc + phoneEdit.getText().toString().trim();
		this.mobileNumber = phoneEdit.getText().toString().trim();
		if (validateMobile(mobile)) {
			if (!protocolCheckBox.isChecked()) {
				showToast(R.string.account_register_please_accept_agreement);
			} else {
				cc = stripPlusSign(cc);
				startRegistration(mobileNumber, cc);
			}
		}
	}

    /**
     * Format is checked only on submit.
     */
    protected void updateNextButton() {
    	String mobile = phoneEdit.getText().toString();
        if (!TextUtils.isEmpty(mobile) && protocolCheckBox.isChecked()) {
        	nextButton.setEnabled(true);
        } else {
        	nextButton.setEnabled(false);
        }
    }

	protected void showToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
	}

	 /**
	  * Calls onCreateBase instead of super.onCreate so a subclass can run Activity.onCreate
	  * without this step-one setup.
	  */
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
        onCreateBase(savedInstanceState);
        context = this;
        lastOrientation = getResources().getConfiguration().orientation;
        if (getResources().getBoolean(R.bool.only_protrait)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_register_step_one_by_phone);
        initViews();
    }



	protected void onCreateBase(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    /**
     * Empty here; RegisterSecondByPhone handles codes 2 and 3.
     */
    protected void handleMessage(Message msg) {
    }



	/**
	 * Each call with the network available starts a new thread and replaces the reference held in
	 * registerThread.
	 */
	protected void startRegistration(String mobile, String cc) {
		 if(!HttpUtils.isNetworkAvailable(context)){
     		showToast(R.string.account_network_unavailable);
     	} else {
     		showLoading();
			registerThread = new GetRegisterTicketThread(this, mobile, cc);
			registerThread.start();
     	}
	}

    /**
     * An empty code becomes "86", and "+886" becomes "886". Request code 2 routes the reply to
     * onActivityResult.
     */
    protected void goToSecondStep() {
    	Intent intent = new Intent();
    	intent.putExtra("username", phoneEdit.getText().toString().trim());
    	String cc = countryCodeEdit.getText().toString().trim();
    	cc = TextUtils.isEmpty(cc) ? "86" : cc;
    	cc = stripPlusSign(cc);
    	intent.putExtra("countryCode", cc);
    	intent.setClass(context, RegisterSecondByPhone.class);
    	startActivityForResult(intent, 2);

    }

	public boolean validateMobile(String mobilePhone) {
        boolean result = false;
        if (0 == mobilePhone.length()) {
            showToast(R.string.account_register_mobile_not_null);
        } else if (!isValidPhone(mobilePhone)) {
            showToast(R.string.account_register_mobile_illegal);
        } else {
        	result = true;
        }
		return result;
	}


    protected void showMessageDialog(String message) {
    	if(!RegisterFirstByPhone.this.isFinishing()) {
	        LayoutInflater mInflater = LayoutInflater.from(this);
	        LinearLayout mDialogLayout = (LinearLayout)mInflater.inflate(R.layout.custom_alert_dialog, null);
	        Dialog  mDialog = new AlertDialog.Builder(this).create();
	        mDialog.show();
	        mDialog.getWindow().setContentView(mDialogLayout);

	        //set the text
	        TextView textView = (TextView) mDialogLayout.findViewById(R.id.tv_content_description);
	        textView.setText(message);

	        Button button = (Button) mDialogLayout.findViewById(R.id.btn_positive);
	        button.setOnClickListener(new DismissDialogClickListener(this, mDialog));
    	}
    }


    /**
     * Request 1 expects the custom result code 200 and a "code" extra. Requests 2 and 3 forward
     * their extras unchanged, so this activity's caller gets RESULT_OK with the data from step
     * two. Any other outcome leaves the screen open.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (200 == resultCode) {
               String countryCode = data.getExtras().getString("code");
               countryCodeEdit.setText(countryCode);
            }
            break;

        case 2:
        case 3:
			if (resultCode == Activity.RESULT_OK) {
				//return to authenticator
				final Intent intent = new Intent(this, AuthenticatorActivity.class);
				intent.putExtras(data.getExtras());
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
			}
            break;
        }
    }

    /**
     * Keeps the phone text and agreement box across the rebuild, but does not save the country
     * code field.
     */
    @Override
	public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == lastOrientation) {
        	return;
        }
        lastOrientation = orientation;
        String mobileText = phoneEdit.getText().toString();
        boolean checked = protocolCheckBox.isChecked();
        setContentView(R.layout.account_register_step_one_by_phone);
        initViews();
        phoneEdit.setText(mobileText);
        protocolCheckBox.setChecked(checked);
    }

    /**
     * interrupt() only sets the thread's interrupt status or wakes a blocking wait, so the thread
     * stops only if its own code reacts.
     */
    @Override
    protected void onDestroy() {
		super.onDestroy();
		active = false;
		if (registerThread != null && registerThread.isAlive()) {
			registerThread.interrupt();
			interrupted = true;
			registerThread = null;
		}
	}

	@Override
    protected void onPause() {
		super.onPause();
		// Closes the loading dialog so it does not stay up over a paused activity.
		dismissLoading();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
}
