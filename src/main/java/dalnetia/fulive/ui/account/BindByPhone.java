/*
 * Lets a user bind a mobile number. It shows the account nickname and mail from the launching
 * intent, validates a typed number, asks the server to send a code, and submits the number plus
 * the code for binding. Requests go through RequestManager with callbacks that hold this activity,
 * and results come back through showBindSuccessDialog, showBindFailDialog and the package-visible
 * waitDialog, timer and flag fields. When set, the ignoreResponse flag suppresses exactly one code
 * request. Per-user values are read from a SharedPreferences file named after the username.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.ui.customView.MessageDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindByPhone extends Activity {
    Context context;
    /**
     * Orientation the current layout was built for; a rebuild happens only when a configuration
     * change alters it.
     */
    private int orientation;
    EditText phoneInput;
    Button getCodeButton;
    Button bindButton;
    EditText verifyCodeInput;
    BindByPhoneCountDownTimer countDownTimer;
    protected boolean isReady;
    /**
     * Read from prefs in initViews, then replaced by AccountHelper's uid on each bind request.
     */
    String uid;
    private String username;
    /**
     * From the intent extra; used only for the label text.
     */
    private String mail = null;
    private final long countdownMillis = 1000 * 60;
    private final long tickInterval = 1000 * 1;

    /**
     * Set by onBindClick while a bind request is pending.
     */
    ProgressDialog waitDialog = null;
    /**
     * One-shot skip flag; requestPhoneCheck consumes it.
     */
    boolean ignoreResponse = false;
    /**
     * After initViews it holds the stored mobile, and after either click handler runs it holds the
     * trimmed typed number.
     */
    private String phone;

    private ImageButton returnButton;
    private TextView titleView;
    private TextView accountView;
    private TextView mailView;
    private String nickName = null;


    /**
     * Helpers built at field initialisation with this activity; the assignments in initViews
     * decide which button uses which listener.
     */
    private TextWatcher textWatcher = new BindByPhoneTextWatcher(this);
    private View.OnClickListener returnClickListener = new BindByPhoneCloseListener(this);
    private View.OnClickListener getCodeClickListener = new BindByPhoneConfirmClickListener(this);
    private View.OnClickListener bindClickListener = new BindByPhoneGetCodeClickListener(this);
    Handler handler = new BindByPhoneHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.only_protrait)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isReady = false;
        context = this;
        MyApplication.getInstance().registerActivity(this);

        orientation = getResources().getConfiguration().orientation;
        // Created but not started here; onDestroy cancels it.
        countDownTimer = new BindByPhoneCountDownTimer(this, countdownMillis, tickInterval);
        // Requires extras on the intent, since getExtras returns null without them; a missing key
        // leaves its field null.
        Bundle bundle = getIntent().getExtras();
        username = bundle.getString("username");

        bundle = getIntent().getExtras();
        nickName = bundle.getString("nickName");

        bundle = getIntent().getExtras();
        mail = bundle.getString("mail");
        // The layout is set after the extras are read and before initViews looks up its views.
        setContentView(R.layout.account_bind_by_phone);
        initViews();
    }

    /**
     * Rerun after rotation, where it rebinds listeners on the new views. It reads mobile and uid
     * from the user's prefs; the mobile goes into the phone field, not into the input.
     */
    private void initViews() {
        returnButton = (ImageButton) findViewById(R.id.topbar_return);
        returnButton.setOnClickListener(returnClickListener);
        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(getString(R.string.account_bind_title));

        Button registerButton = (Button) findViewById(R.id.topbar_register);
        registerButton.setVisibility(View.GONE);

        accountView = (TextView) findViewById(R.id.account_account_bind_by_phone);
        accountView.setText(getString(R.string.account_bind_account) + nickName);
        mailView = (TextView) findViewById(R.id.account_bind_mail);
        // A null extra is concatenated as the text null.
        mailView.setText(getString(R.string.account_bind_mail) + mail);

        getCodeButton = (Button) findViewById(R.id.account_phone_bind_get_verify_code);
        getCodeButton.setOnClickListener(getCodeClickListener);
        bindButton = (Button) findViewById(R.id.account_account_bind_phone_button);
        bindButton.setOnClickListener(bindClickListener);
        // The bind button starts disabled; both inputs share the text watcher attached below.
        bindButton.setEnabled(false);
        phoneInput = (EditText) findViewById(R.id.account_account_input_mobile);
        verifyCodeInput = (EditText) findViewById(R.id.account_account__mobile_verify_code);
        phoneInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        phone = getPref(username, "mobile");
        uid = getPref(username, "uid");
    }

    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Refreshes uid before the request and hands the number being bound to the callback. The
     * network check has already been done by onBindClick.
     */
    private void bindPhone(String phone, String code) {
        uid = AccountHelper.getInstance(context).getAccountUid();
        RequestManager.getInstance().requestBindPhone(phone, code, new BindByPhoneBindCallback(this, phone));
    }


    /**
     * Nothing is shown while finishing; resultCode is handed to the positive-button listener.
     */
    final void showBindSuccessDialog(String input, String message, int resultCode) {
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(context, getString(R.string.account_account_bind_title), message);
            messageDialog.createBuilder().setPositiveButton(R.string.account_account_bind_mobile_success_positive_button, new BindByPhoneResultDialogListener(this, resultCode));
            messageDialog.show();
        }
    }

    /**
     * An optional +86 prefix, then 13, 14, 15, 18 or 19 followed by nine more digits, eleven
     * digits in all. 13812345678 and +8613812345678 match, while 8613812345678 (no plus) and
     * 16012345678 do not.
     */
    public static boolean isValidPhone(String mobile) {
        String strPattern = "^(\\+86)?((13)|(14)|(15)|(18)|(19))\\d{9}$";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * Reads one string from the private prefs file named prefsName and returns null when the key
     * is absent.
     */
    private String getPref(String prefsName, String prefsKey) {
        SharedPreferences loginInfoReferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
        return loginInfoReferences.getString(prefsKey, null);
    }

    /**
     * Overwrites phone with the trimmed input, then validates it and checks the network before
     * requestPhoneCheck; no wait dialog is shown for this request.
     */
    final void onSendCodeClick() {
        phone = phoneInput.getText().toString().trim();
        if (checkPhone(phone)) {
            if (!HttpUtils.isNetworkAvailable(context)) {
                showToast(R.string.account_network_unavailable);
            } else {
                requestPhoneCheck(phone);
            }
        }
    }

    /**
     * On failure it shows one toast, the empty message or the invalid message, and it returns true
     * only for a matching number.
     */
    private boolean checkPhone(String phone) {
        if (phone.length() == 0) {
            showToast(R.string.account_register_mobile_not_null);
        } else {
            if (isValidPhone(phone)) {
                return true;
            } else {
                showToast(R.string.account_register_mobile_illegal);
            }
        }
        return false;
    }

    /**
     * Checks run in the order number, code, network, and the first failure shows its toast and
     * stops. The spinner appears only once all checks pass, just before the bind request.
     */
    final void onBindClick() {
        phone = phoneInput.getText().toString().trim();
        if (checkPhone(phone)) {
            String verifyCode = verifyCodeInput.getText().toString().trim();
            if (checkVerifyCode(verifyCode)) {
                if (!HttpUtils.isNetworkAvailable(context)) {
                    showToast(R.string.account_network_unavailable);
                } else {
                    // Indeterminate and cancelable; a cancel is handled by
                    // BindByPhoneCancelListener.
                    waitDialog = ProgressDialog.show(context, null, null, true, true, new BindByPhoneCancelListener(this));
                    bindPhone(phone, verifyCode);
                }
            }
        }
    }

    /**
     * The caller trims first, so a code made only of spaces counts as empty.
     */
    private boolean checkVerifyCode(String verifyCode) {
        if (verifyCode.length() == 0) {
            showToast(R.string.account_account_bind_mobile_verify_code_is_null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * clear the login default info.
     */
    final void clearLoginInfo() {
        // Overwrites both keys in the shared login_info file with empty strings instead of
        // removing them; commit writes synchronously.
        SharedPreferences loginInfoReferences = context.getSharedPreferences("login_info", MODE_PRIVATE);
        SharedPreferences.Editor telephoneEditor = loginInfoReferences.edit();
        telephoneEditor.putString("bindMobile", "");
        telephoneEditor.putString("bindVerityCode", "");
        telephoneEditor.commit();
    }


    /**
     * The positive button goes to the reset listener and the negative button to the exit listener;
     * nothing is shown while finishing.
     */
    final void showBindFailDialog(String message) {
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(context, getString(R.string.account_account_bind_title), message);
            messageDialog.createBuilder().setPositiveButton(R.string.account_account_bind_mobile_fail_positive_button, new BindByPhoneResetDialogListener(this)).setNegativeButton(R.string.account_account_bind_mobile_fail_negateive_button, new BindByPhoneExitDialogListener(this));
            messageDialog.show();
        }
    }

    /**
     * When ignoreResponse is true, this call only clears the flag and sends nothing, so each time
     * the flag is set, one request is skipped. The second argument here is false, where the mail
     * screen passes true.
     */
    private void requestPhoneCheck(String phone) {
        if (ignoreResponse) {
            ignoreResponse = false;
        } else {
            RequestManager.getInstance().requestVerifyCode(phone, false, new BindByPhoneCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs first, then the unregister and the timer cancel.
        super.onDestroy();
        MyApplication.getInstance().unregisterActivity(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds only on a real orientation change. It carries both the typed number and the
        // typed code across into the new layout, since initViews does not restore them.
        super.onConfigurationChanged(newConfig);
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation != this.orientation) {
            this.orientation = orientation;
            String phone = phoneInput.getText().toString();
            String code = verifyCodeInput.getText().toString();
            setContentView(R.layout.account_bind_by_phone);
            initViews();
            phoneInput.setText(phone);
            verifyCodeInput.setText(code);
        }
    }
}
