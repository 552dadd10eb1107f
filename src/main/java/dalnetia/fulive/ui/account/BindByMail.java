/*
 * Lets a signed-in user bind a mail address. It shows the account's nickname and phone, prefills
 * the address from stored prefs, asks the server to send a code to the typed address, and then
 * submits the address and code for binding. Both requests go through RequestManager with callback
 * objects that hold this activity, and results come back through the package-visible dialog
 * methods. The loading dialog is created on demand in showLoading and dropped in dismissLoading,
 * so those two calls pair up. The bind button starts disabled, and both inputs share one text
 * watcher.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.customView.MessageDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * bind account layout.
 */

public class BindByMail extends Activity implements View.OnClickListener {
    /**
     * Orientation the current layout was built for; onConfigurationChanged compares against it, so
     * the layout is rebuilt only on a real rotation.
     */
    private int orientation;
    Context context;
    EditText mailInput;
    EditText verifyCodeInput;
    Button getCodeButton;
    Button bindButton;
    protected boolean isReady;
    private String username;
    private String phoneNum;
    private String nickName;
    /**
     * Account id, read from the user's prefs in initViews and then replaced by AccountHelper's uid
     * each time a code is requested.
     */
    String uid;
    BindByMailCountDownTimer countDownTimer;
    /**
     * Total length and tick step handed to the countdown timer: 1000 * 60 = 60 000 ms, in steps of
     * 1 000 ms.
     */
    private final long countdownMillis = 1000 * 60;
    private final long tickInterval = 1000 * 1;

    /**
     * Built lazily by showLoading and set back to null by dismissLoading, so null means no loading
     * dialog exists.
     */
    private Dialog loadingDialog = null;
    /**
     * Package-visible; assigned in requestVerifyCode when a code request starts.
     */
    ProgressDialog waitDialog = null;

    private ImageView returnButton;
    private TextView titleView;
    private TextView nicknameView;
    private TextView phoneView;


    /**
     * Each helper is built during field initialisation with a reference to this activity, before
     * onCreate has bound any view.
     */
    private TextWatcher textWatcher = new BindMailTextWatcher(this);
    private View.OnClickListener returnClickListener = new CancelClickListener(this);
    private View.OnClickListener bindClickListener = new SubmitClickListener(this);
    Handler handler = new BindByMailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed portrait is requested only when the resource flag is set.
        if (getResources().getBoolean(R.bool.only_protrait)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        isReady = false;
        // Registered with the application here and unregistered in onDestroy; the two calls stay
        // paired.
        MyApplication.getInstance().registerActivity(this);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_bind_by_mail);

        orientation = getResources().getConfiguration().orientation;

        // The launching intent must carry extras, because getExtras returns null without them and
        // getString would then throw; a missing key just leaves its field null.
        Bundle bundle = getIntent().getExtras();
        username = bundle.getString("username");

        bundle = getIntent().getExtras();
        nickName = bundle.getString("nickName");

        bundle = getIntent().getExtras();
        phoneNum = bundle.getString("phoneNum");

        // Created once here but not started; onDestroy cancels it.
        countDownTimer = new BindByMailCountDownTimer(this, countdownMillis, tickInterval);
        // Must run after setContentView, since every view it looks up comes from that layout.
        initViews();
    }

    /**
     * Looks up and wires every view of the current layout. It is also rerun after a rotation
     * rebuilds the layout, so each call rebinds listeners on the fresh views.
     */
    private void initViews() {
        returnButton = (ImageView) findViewById(R.id.topbar_return);
        returnButton.setOnClickListener(returnClickListener);

        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(getString(R.string.account_bind_title));

        Button registerButton = (Button) findViewById(R.id.topbar_register);
        registerButton.setVisibility(View.GONE);

        nicknameView = (TextView) findViewById(R.id.account_bind_mail_nickname);
        // Each label is the resource prefix plus the extra; a null extra is concatenated as the
        // text null.
        nicknameView.setText(getString(R.string.account_bind_account) + nickName);
        phoneView = (TextView) findViewById(R.id.account_bind_mail_phone);
        phoneView.setText(getString(R.string.account_bind_phone) + phoneNum);
        mailInput = (EditText) findViewById(R.id.account_bind_input_mail);
        verifyCodeInput = (EditText) findViewById(R.id.id_of_edittext_for_verify_code);
        mailInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);

        getCodeButton = (Button) findViewById(R.id.id_get_verfiy_code);
        // The get-code button is the only view routed to this activity's onClick, which filters on
        // its id.
        getCodeButton.setOnClickListener(BindByMail.this);

        bindButton = (Button) findViewById(R.id.account_bind_mail_button);
        bindButton.setOnClickListener(bindClickListener);
        bindButton.setEnabled(false);
        // Prefill comes from the per-user prefs keyed by username; a rebuild after rotation
        // overwrites it with the typed text.
        String mail = UserPrefs.getPref(context, username, "mail");
        mailInput.setText(mail);
        uid = UserPrefs.getPref(context, username, "uid");
    }


    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * The loading dialog goes up before the request is sent, so it is showing while the callback
     * is pending; the callback also receives the address.
     */
    private void bindMail(String mail, String code) {
        showLoading();
        RequestManager.getInstance().requestBindMail(mail, code, new BindMailCallback(this, mail));
    }

    public static boolean isValidMail(String mail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.\\-]*[a-zA-Z0-9]+@[a-zA-Z0-9][a-zA-Z0-9\\.\\-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(mail);
        return matcher.matches();
    }

    final void onSubmitClick() {
        String mail = mailInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();
        // && short-circuits, so a bad address shows only the mail toast and the code is never
        // checked.
        if (checkMail(mail) && checkVerifyCode(verifyCode)) {
            bindMail(mail, verifyCode);
        }
    }

    /**
     * On failure it shows exactly one toast: the empty message for an empty string, otherwise the
     * invalid message. It returns true only for a matching address.
     */
    private boolean checkMail(String mail) {
        if (mail.length() == 0) {
            showToast(R.string.account_register_mail_not_null);
        } else {
            if (isValidMail(mail)) {
                return true;
            } else {
                showToast(R.string.account_register_mail_illegal);
            }
        }
        return false;
    }

    /**
     * Validates the address, then checks the network, and only then shows the spinner and sends
     * the request; if either check fails, no dialog is opened.
     */
    private void requestVerifyCode() {
        String mail = mailInput.getText().toString().trim();
        if (checkMail(mail)) {
            if (!HttpUtils.isNetworkAvailable(context)) {
                showToast(R.string.account_network_unavailable);
            } else {
                // Indeterminate and cancelable; a cancel goes to DialogCancelListener.
                waitDialog = ProgressDialog.show(context, null, null, true, true, new DialogCancelListener(this));
                sendMailVerify(mail);
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike; the caller has already trimmed the
     * input.
     */
    private boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.account_register_verify_code_not_null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reuses the dialog if one was built and not yet dismissed, and skips show while the activity
     * is finishing.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.Translucent_NoTitle);
            loadingDialog.setContentView(R.layout.progress_dialog);
            loadingDialog.setOnCancelListener(new BindByMailCancelListener(this));
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Nothing is shown while finishing; the positive button is handled by
     * BindMailSuccessDismissListener.
     */
    final void showBindSuccessDialog(String message) {
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(context, getString(R.string.account_account_bind_title), message);
            messageDialog.createBuilder().setPositiveButton(R.string.account_account_bind_mail_positive_button, new BindMailSuccessDismissListener(this));
            messageDialog.show();
        }
    }


    /**
     * Nulls the field after dismissing, so the next showLoading builds a fresh dialog; with no
     * dialog this does nothing.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    final void showBindFailDialog(String message) {
        if (!this.isFinishing()) {
            MessageDialog messageDialog = new MessageDialog(context, getString(R.string.account_account_bind_title), message);
            messageDialog.createBuilder().setPositiveButton(R.string.account_account_bind_mail_positive_button, new BindMailConfirmListener(this));
            messageDialog.show();
        }

    }

    private void sendMailVerify(String account) {
        account = account.toLowerCase();
        // Replaces the uid read from prefs with AccountHelper's current value.
        uid = AccountHelper.getInstance(context).getAccountUid();
        RequestManager.getInstance().requestVerifyCode(account, true, new BindByMailCallback(this));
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
    protected void onDestroy() {
        MyApplication.getInstance().unregisterActivity(this);
        // Cancels the timer while the activity is still valid, before super.onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard first when the input method manager reports active, then runs
        // validation and the request.
        if (v.getId() == R.id.id_get_verfiy_code) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mailInput.getWindowToken(), 0);
            }
            requestVerifyCode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation != this.orientation) {
            this.orientation = orientation;
            String mail = mailInput.getText().toString();
            setContentView(R.layout.account_bind_by_mail);
            initViews();
            mailInput.setText(mail);
        }
    }
}
