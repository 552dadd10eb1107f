/*
 * Resets a forgotten password for an account given as a mobile number or a mail address. A first
 * click validates the account and hands it to ForgetPasswordTicketThread together with
 * messageHandler. A second click submits the code, the new password and its confirmation to
 * RequestManager with a ForgetPasswordCallback. handleResponse dismisses any wait dialog on every
 * call, then turns result codes into a countdown start or a success or failure dialog. Reset
 * entries in the login_info prefs are cleared before each reset request and on one failure code,
 * and onConfigurationChanged rebuilds the layout while keeping the typed text and the focus.
 */
package dalnetia.fulive.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.support.EmailValidator;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.ui.customView.MessageDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * forget password layout.
 */
@SuppressLint("NewApi")
public class ForgetPassword extends Activity {
    Context context;
    private int orientation;
    EditText mobileInput = null;
    EditText verifyCodeInput = null;
    EditText passwordInput = null;
    EditText confirmInput = null;
    Button getCodeButton;
    Button submitButton;
    private ImageView returnButton;
    private TextView titleView;

    /**
     * Started only when handleResponse receives 11220; cancelled in onDestroy.
     */
    private ForgetPasswordCountDownTimer countDownTimer; // remain timer
    private final long countdownMillis = 1000 * 60;
    private final long tickInterval = 1000 * 1;

    /**
     * Created in onCreate before initViews and handed to each ticket thread.
     */
    protected ForgetPasswordHandler messageHandler; // forget password message
    // handler
    private ProgressDialog waitDialog = null;
    /**
     * Only the most recently started thread is referenced.
     */
    private ForgetPasswordTicketThread accountCheckThread = null; // get ticket
    // thread

    private String verifyCode = "";
    private String mobile = "";
    private String password = "";
    private String confirmPassword = "";

    private TextWatcher textWatcher = new ResetTextWatcher(this);
    private View.OnClickListener returnClickListener = new ForgetPasswordBackListener(this);
    private View.OnClickListener getCodeClickListener = new ForgetPasswordNextClickListener(this);
    private View.OnClickListener submitClickListener = new ForgetPasswordConfirmClickListener(this);
    /**
     * Four click helpers, wired in initViews: getCodeButton takes submitClickListener,
     * submitButton takes resetClickListener, and the by-mail text takes getCodeClickListener.
     */
    private View.OnClickListener resetClickListener = new ForgetPasswordSubmitClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getResources().getBoolean(R.bool.only_protrait)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        orientation = getResources().getConfiguration().orientation;
        // Created here; it starts only from handleResponse.
        countDownTimer = new ForgetPasswordCountDownTimer(this, countdownMillis, tickInterval);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_forget_password);
        // Must exist before any ticket thread starts, since each thread is given it.
        messageHandler = new ForgetPasswordHandler(this);
        initViews();
    }

    /**
     * Rerun after rotation, where it rebinds all listeners and disables submit again.
     */
    private void initViews() {
        returnButton = (ImageView) findViewById(R.id.topbar_return);
        returnButton.setOnClickListener(returnClickListener);
        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(getString(R.string.account_forget_password_title));

        Button registerButton = (Button) findViewById(R.id.topbar_register);
        registerButton.setVisibility(View.GONE);

        getCodeButton = (Button) findViewById(R.id.account_forget_passrod_phone_get_verify_code);
        getCodeButton.setOnClickListener(submitClickListener);
        submitButton = (Button) findViewById(R.id.account_forget_password_positive_button);
        submitButton.setOnClickListener(resetClickListener);
        mobileInput = (EditText) findViewById(R.id.account_forget_password_mobile_edit);
        verifyCodeInput = (EditText) findViewById(R.id.account_forget_password_mobile_verify_code_edit);
        passwordInput = (EditText) findViewById(R.id.acccount_forget_password_input);
        confirmInput = (EditText) findViewById(R.id.account_forget_password_confirm);
        TextView byMailView = (TextView) findViewById(R.id.account_forget_password_by_mail);
        byMailView.setOnClickListener(getCodeClickListener);
        mobileInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
        // Submit starts disabled; all four inputs share one text watcher.
        submitButton.setEnabled(false);
    }


    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * isFinish is passed on to the dialog's positive-button listener; handleResponse passes true
     * on success.
     */
    private void showResetSuccessDialog(String message, boolean isFinish) {
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(context, getString(R.string.account_forget_forget_password_success_title), message);
            messageDialog.createBuilder().setPositiveButton(R.string.account_register_get_verify_code_button_positive, new ForgetPasswordFinishDialogListener(this, isFinish));
            messageDialog.show();
        }
    }

    /**
     * Whole-string match. The number may have a prefix made of plus signs, zeros and 86
     * (repeatable), or only leading zeros, then any number of hyphens, then an 11-digit number
     * starting 13, 14, 15, 18 or 19. For example 13812345678, +86-13812345678, 008613812345678 and
     * 013812345678 all match.
     */
    public static boolean isValidMobile(String mobile) {
        String strPattern = "^((((\\+*)|(0*)86)*)|(0)*)((-)*)((13)|(14)|(15)|(18)|(19))\\d{9}$";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * @param verifyCode The verifyCode
     * @param password   The password
     * @return boolean
     */
    private boolean validateInput(String verifyCode, String password, String confirmPassword) {
        // Checks run in a fixed order and stop at the first failure with its toast: code empty,
        // password empty, password pattern, confirmation empty, confirmation pattern, mismatch.
        // For password abc123 and confirmation abc124, both pass the pattern and the mismatch
        // toast is shown.
        boolean flag = false;
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.account_register_verify_code_not_null);
        } else if (password.length() == 0) {
            showToast(R.string.account_register_password_not_null);
        } else if (!isValidPassword(password)) {
            showToast(R.string.account_register_password_illegal);
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.account_register_password_confirm_not_null);
        } else if (!isValidPassword(confirmPassword)) {
            showToast(R.string.account_register_password_confirm_illegal);
        } else if (!confirmPassword.equals(password)) {
            showToast(R.string.account_register_password_password_different);
        } else {
            flag = true;
        }
        return flag;
    }

    public static boolean isValidPassword(String password) {
        // matches requires the whole string to be 6 to 16 ASCII letters or digits. abc123 passes,
        // abc12 is too short, and abc_123 fails on the underscore.
        String strPattern = "[0-9a-zA-Z]{6,16}";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Copies the mobile, password and confirmation into fields, while the code stays in a local.
     * Checks run in order: account, then the code, then validateInput (which checks the code
     * again), then the network.
     */
    final void onSubmitClick() {
        String verifyCode = verifyCodeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmInput.getText().toString().trim();
        mobile = mobileInput.getText().toString().trim();
        if (checkAccount(mobile)) {
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(R.string.account_register_verify_code_not_null);
            } else if (validateInput(verifyCode, password, confirmPassword)) {
                if (!HttpUtils.isNetworkAvailable(context)) {
                    showToast(R.string.account_network_unavailable);
                } else {
                    // Indeterminate, and with cancelable set to false the back key cannot dismiss
                    // it, although the cancel listener is still attached. Reset prefs are cleared
                    // just before the request is sent.
                    waitDialog = ProgressDialog.show(context, null, null, true, false, new ForgetPasswordCancelListener(this));
                    clearResetPrefs();
                    Log.i("ForgetPassword", "mobile " + mobile);
                    Log.i("ForgetPassword", "forgetPasswordVerityCode " + verifyCode);
                    // The request carries the new password and the code, and its result goes to
                    // ForgetPasswordCallback.
                    RequestManager.getInstance().requestForgetPassword(password, verifyCode, new ForgetPasswordCallback(this));
                }
            }
        }
    }

    /**
     * Validates the account and the network, then starts a new ticket thread with the account and
     * messageHandler. No wait dialog is shown for this step.
     */
    final void onCheckAccountClick() {
        mobile = mobileInput.getText().toString().trim();
        if (checkAccount(mobile)) {
            if (!HttpUtils.isNetworkAvailable(context)) {
                showToast(R.string.account_network_unavailable);
            } else {
                accountCheckThread = new ForgetPasswordTicketThread(this, mobile, messageHandler);
                accountCheckThread.start();
            }
        }
    }

    /**
     * Accepts a mobile matching isValidMobile or an address EmailValidator accepts. Empty input
     * gets the account-empty toast, and any other failure gets the account-illegal toast.
     */
    private boolean checkAccount(String phoneOrMail) {
        if (TextUtils.isEmpty(phoneOrMail)) {
            showToast(R.string.account_register_account_not_null);
        } else {
            if (isValidMobile(phoneOrMail) || isValidEmail(phoneOrMail)) {
                return true;
            } else {
                showToast(R.string.account_register_account_illegal);
            }
        }
        return false;
    }

    /**
     * Overwrites the two reset strings with empty text and the time with 0 in login_info; commit
     * is synchronous.
     */
    private void clearResetPrefs() {
        SharedPreferences loginInfoReferences = context.getSharedPreferences("login_info", MODE_PRIVATE);
        SharedPreferences.Editor telephoneEditor = loginInfoReferences.edit();
        telephoneEditor.putString("forgetPasswordmobile", "");
        telephoneEditor.putString("forgetPasswordVerityCode", "");
        telephoneEditor.putLong("veritytime", 0);
        telephoneEditor.commit();
    }

    /**
     * Returns EmailValidator's verdict for non-empty input; an empty string shows a toast and
     * returns false.
     */
    private boolean isValidEmail(String email) {
        if (email.length() == 0) {
            showToast(R.string.account_register_mail_not_null);
        } else {
            return EmailValidator.isValid(email);
        }
        return false;
    }


    private void showResetFailDialog(String message) {
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(context, getString(R.string.account_forget_forget_password_success_title), message);
            messageDialog.createBuilder().setPositiveButton(R.string.account_register_get_verify_code_button_positive, new ForgetPasswordDismissListener(this));
            messageDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any wait dialog first. Only the reference to the ticket thread is cleared, and
        // the timer is cancelled before super.onDestroy.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (accountCheckThread != null) {
            accountCheckThread = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void handleResponse(Message msg) {
        // Dismisses any wait dialog on every message before branching; a code other than the four
        // below only dismisses it.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        switch (msg.what) {
            // 11220 starts the countdown, 60 000 ms in 1 000 ms steps.
            case 11220:
                countDownTimer.start();
                break;

            // 11223 clears the reset prefs and shows the failure text whose resource id is arg1.
            case 11223:
                clearResetPrefs();
                showResetFailDialog(getString(msg.arg1));
                break;

            // 11222 shows the success dialog with isFinish true.
            case 11222:
                String message = ForgetPassword.this.getString(R.string.account_forget_forget_password_success_body);
                showResetSuccessDialog(message, true);
                break;

            // 11221 prefers a resource id in arg1. When arg1 is 0 it falls back to a String in
            // obj, and with neither it shows nothing.
            case 11221:
                if (msg.arg1 != 0) {
                    showResetFailDialog(getString(msg.arg1));
                } else {
                    if (msg.obj != null) {
                        showResetFailDialog((String) msg.obj);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is compared against the layout's resource id, and result code 10
        // finishes this activity.
        if (requestCode == R.layout.account_forget_password) {
            if (resultCode == 10) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // -1 equals View.NO_ID, which none of the four inputs has because each was looked up by
        // id; so when no view had focus, no input is refocused.
        int output = -1;
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation != this.orientation) {
            if (getCurrentFocus() != null) {
                output = getCurrentFocus().getId();
            }
            this.orientation = orientation;
            String account = mobileInput.getText().toString();
            String verityCode = verifyCodeInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmInput.getText().toString();
            // All four texts are saved before the new layout replaces the views and are written
            // back after initViews.
            setContentView(R.layout.account_forget_password);
            initViews();
            mobileInput.setText(account);
            verifyCodeInput.setText(verityCode);
            passwordInput.setText(password);
            confirmInput.setText(confirmPassword);
            // The rebuilt layout reuses the same ids, so the saved id identifies the matching new
            // input.
            if (mobileInput.getId() == output) {
                mobileInput.requestFocus();
            } else if (verifyCodeInput.getId() == output) {
                verifyCodeInput.requestFocus();
            } else if (passwordInput.getId() == output) {
                passwordInput.requestFocus();
            } else if (confirmInput.getId() == output) {
                confirmInput.requestFocus();
            }
        }
    }
}
