/*
 * Runs the account login screen: it checks an email or mobile username and a password, hashes the
 * password with MD5, sends both through RequestManager, and on success records the account with
 * AccountManager and returns a result to the caller. Control starts at handleLogin, which fills
 * this object's username and password, checks them and the network, and then calls
 * sendLoginRequest with a LoginResultCallback. Three package-visible methods take the raw reply:
 * checkResponseError turns error replies into handler messages, saveUserInfo stores the reply and
 * extracts the token, and onLoginSuccess runs onLoginResult, which registers the account and
 * finishes. Messages posted to AuthenticatorHandler carry the integer codes that handleMessage
 * switches on. The static isNewAccount flag decides both whether the username is re-read from its
 * field and whether a new system account is added.
 */
package dalnetia.fulive.ui.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.http.TokenManager;
import dalnetia.fulive.comm.network.DalnetiaStatus;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.EmailValidator;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.comm.support.UserInfoStore;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.customView.ClearEditText;
import dalnetia.fulive.ui.customView.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AccountAuthenticatorActivity, so the bundle passed to setAccountAuthenticatorResult is
 * delivered to the AccountManager request that launched this screen when it finishes.
 */
@SuppressLint("NewApi")
public class AuthenticatorActivity extends AccountAuthenticatorActivity {

	/**
	 * These view fields are package-private, so listener classes in this package can reach them;
	 * initView reassigns all of them each time it runs.
	 */
	ClearEditText usernameField;
	ClearEditText passwordField;
	Button loginButton;
	private ImageButton backButton;
	private TextView titleView;
	private TextView forgetPasswordView;
	private TextView registerView;

	String username;
	protected String password;
	protected String userId;
	protected String hubUserId;
    private String savedUserId;
    private String savedHubUserId;
    protected String mobile;

	private String loginUsername;

	/**
	 * Static, so its value is shared by every instance and outlives this activity. initView sets
	 * it from whether the intent carried a username, and finishLogin may reset it by comparing
	 * against the stored account name.
	 */
	public static boolean isNewAccount = false;
	/**
	 * From the "from_introduce" extra; when true, an empty password passes checkCredentials and
	 * sendLoginRequest substitutes the stored auth token.
	 */
	private boolean fromIntroduce = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("AuthenticatorActivity", "=>onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();
		initView();
		usernameField.setText(username);
		passwordField.setText(password);
		Log.d("AuthenticatorActivity", "<=onConfigurationChanged");
	}

	Context activityContext;
	AuthenticatorHandler handler;
	ProgressDialog progressDialog = null;
	private ProgressDialog waitingDialog = null;
	/**
	 * When the "confirmCredentials" extra is true, a successful login calls
	 * finishConfirmCredentials instead of finishLogin.
	 */
	private Boolean confirmCredentials = false;
	/**
	 * Name handed to onUIFinishCallJsBack in onLoginSuccess together with the saved user info.
	 */
	private String callbackName = "";

	private AccountManager accountManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("AuthenticatorActivity", "=>onCreate");
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		fromIntroduce = intent.getBooleanExtra("from_introduce", false);
		confirmCredentials = intent.getBooleanExtra("confirmCredentials", false);
		callbackName = intent.getStringExtra("callBack");
		activityContext = this;
		handler = new AuthenticatorHandler(this);
		accountManager = AccountManager.get(this);

		initView();
		Log.d("AuthenticatorActivity", "<=onCreate");
	}

	/**
	 * The dialog is built once and reused, so its message comes from the first res passed in;
	 * later calls only show it again. Cancelling it goes to LoginCancelListener.
	 */
	private void showProgressDialog(int res) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			String message = getString(res);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new LoginCancelListener(this));
		}
		progressDialog.show();

	}

	@Override
	protected void onDestroy() {
		Log.d("AuthenticatorActivity", "=>onDestroy");
		super.onDestroy();
		dismissWaitingDialog();
		RequestManager.getInstance().cancelLogin();
		Log.d("AuthenticatorActivity", "<=onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Log.d("AuthenticatorActivity", "=>onKeyDown...if");
			Intent intent = new Intent();
			setResult(10, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.d("AuthenticatorActivity", "=>onPause");
		super.onPause();
		Log.d("AuthenticatorActivity", "<=onPause");
	}

	@Override
	protected void onResume() {
		Log.d("AuthenticatorActivity", "=>onResume");
		super.onResume();
		restorePreference();
		Log.d("AuthenticatorActivity", "<=onResume");
	}

	@Override
	protected void onStop() {
		Log.d("AuthenticatorActivity", "=>onStop");
		super.onStop();
		Log.d("AuthenticatorActivity", "<=onStop");
	}

    /**
     * Static, and works on the application context, so it can run without this activity. Nothing
     * happens unless a temp hub user id has been saved; otherwise it uploads the temp user and
     * starts a second background task with the same id.
     */
    public static void loginTempUser(Context context) {
        Context appContext = BrowserApp.mAppContext;
        String tempHubUserId = UserPrefs.getPref(appContext, "TempUserLoginInfo", "tempHubUserId");
        if (tempHubUserId != null && !TextUtils.isEmpty(tempHubUserId)) {
            uploadTempUser(context);
            new Thread(new AddUserForBaiduPushTask(tempHubUserId, context)).start();
        }
    }

	/**
	 * With a null context it returns silently. If building the dialog throws, the field still
	 * holds any earlier dialog, and that earlier dialog is the one dismissed.
	 */
	private void showPromptDialog(Context context, String title, DialogInterface.OnClickListener onClickListener ){
		Log.d("AuthenticatorActivity", "=>showPromptDialog");
		if(context == null){
			Log.d("AuthenticatorActivity", "=>showPromptDialog...return");
			return;
		}
		try {
			Log.d("AuthenticatorActivity", "=>showPromptDialog...try");
			promptDialog = new MessageDialog(context,
					context.getString(R.string.account_alt_tiltle), title);
			((MessageDialog) promptDialog).createBuilder()
					.setNeutralButton(context.getString(R.string.account_alt_define), onClickListener);
			promptDialog.show();
		} catch (Exception e) {
			Log.d("AuthenticatorActivity", "=>showPromptDialog...catch...message= " + e.toString());
			if (promptDialog != null) {
				Log.d("AuthenticatorActivity", "=>showPromptDialog...catch...if");
				promptDialog.dismiss();
			}
			Log.d("AuthenticatorActivity", "<=showPromptDialog...catch...if");
		}
		Log.d("AuthenticatorActivity", "<=showPromptDialog");
	}

	/**
	 * Stores the current password, which is the MD5 hash or the substituted token at this point,
	 * on the account named username. It sets the result but does not finish; completeLogin does
	 * that.
	 */
	private void finishConfirmCredentials(boolean result) {
		Log.d("AuthenticatorActivity", "=>finishConfirmCredentials");
		Account account = new Account(username, "com.dalnetia.fulive.android.account");
		accountManager.setPassword(account, password);
		final Intent intent = new Intent();
		intent.putExtra("booleanResult", result);
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(Activity.RESULT_OK, intent);
		Log.d("AuthenticatorActivity", "<=finishConfirmCredentials");

	}

	/**
	 * An empty reply posts code 7 with the generic failure text. Otherwise "result" is read with
	 * 400 as the default, so a reply without it or with bad JSON counts as an error. Example:
	 * {"result":200} returns false and posts nothing; {} keeps 400 and posts code 10; an
	 * unverified status posts code 4.
	 */
	boolean checkResponseError(int reqcode, String ret) {
		boolean haveError = false;
        Message msg = new Message();

        if (TextUtils.isEmpty(ret)) {
            msg.what = 7;
            msg.obj = getString(R.string.account_login_failed);
            handler.sendMessage(msg);
            haveError = true;
        } else {
            int status = 400;
            try {
                JSONObject json = new JSONObject(ret);
                if (json.has("result"))
                    status = json.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (status >= 400) {
                // an unactivated mail account gets the resend-activation dialog (msg 4)
                msg.what = status == DalnetiaStatus.SC_NOT_VERIFYED ? 4 : 10;
                msg.obj = getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_LOGIN, status));
				Log.d("AuthenticatorActivity", "UserLoginTask.haveError: failed to authenticate");
				Log.d("AuthenticatorActivity", status + "");
                handler.sendMessage(msg);
                haveError = true;
            }
        }

		return haveError;
	}

    /**
     * All three values must be non-null and non-empty before the upload thread starts; the
     * password comes from AccountHelper, not from this screen.
     */
    public static void uploadTempUser(Context context) {
        Context appContext = BrowserApp.mAppContext;
        String tempHubUserId = UserPrefs.getPref(appContext, "TempUserLoginInfo", "tempHubUserId");
        String tempUsername = UserPrefs.getPref(appContext, "TempUserLoginInfo", "tempUsername");
        String tempPassword = AccountHelper.getInstance(context).getPassword();
        if (tempHubUserId != null && tempUsername != null && tempPassword != null
                && !tempHubUserId.isEmpty() && tempUsername.length() != 0 && tempPassword.length() != 0) {
            new Thread(new AddUserForFuLiveTask(tempHubUserId, tempUsername, tempPassword, context)).start();
        }
    }

	private void showLoginError(String e) {
		Log.d("AuthenticatorActivity", "=>showLoginError");
		Toast.makeText(this, e, Toast.LENGTH_LONG).show();
		Log.d("AuthenticatorActivity", "<=showLoginError");
	}

	/**
	 * Built on the application context. The positive button goes to RegisterDialogClickListener to
	 * resend activation, and the neutral one to AuthenticatorCancelListener.
	 */
	private void showUnactivatedDialog(String username, String password) {
		Log.d("AuthenticatorActivity", "=>showRegisterDialog");
		promptDialog = new MessageDialog(getApplicationContext(), getString(R.string.account_login_unactive_dialog_title), getString(R.string.account_login_unactive_dialog_msg));
		((MessageDialog) promptDialog).createBuilder()
				.setPositiveButton(R.string.account_login_unactive_dialog_send_again, new RegisterDialogClickListener(this))
				.setNeutralButton(R.string.account_alt_define, new AuthenticatorCancelListener(this));
		promptDialog.show();
		Log.d("AuthenticatorActivity", "<=showRegisterDialog");
	}

	/**
	 * Result code 11 is set last in the success path, so it replaces the RESULT_OK set earlier by
	 * finishLogin or finishConfirmCredentials. The bundle set with setAccountAuthenticatorResult
	 * stays.
	 */
	private void finishWithResult() {
		setResult(11);
		if (waitingDialog != null)
			waitingDialog.dismiss();
		finish();
	}

	/**
	 * onLoginResult runs first so the temp user info is saved under "TempUserLoginInfo" before
	 * loginTempUser reads that name. finish() inside completeLogin does not stop this method, so
	 * the user info is still sent to the JS callback afterwards.
	 */
	final void onLoginSuccess(String ret) {
		Log.d("AuthenticatorActivity", "=>UserLoginTask...onPostExecute");
		onLoginResult(ret);
        loginTempUser(AuthenticatorActivity.this);
        UserInfoStore userInfoStore = new UserInfoStore(AuthenticatorActivity.this);
        String userInfo = userInfoStore.getUserInfo();
        String result = new ManagerJsonHelper().saveUserInfo(userInfo, AuthenticatorActivity.this, true);
        BrowserApp.mAppContext.onUIFinishCallJsBack(callbackName, result);
	}

	/**
	 * Stores the login response and returns the token, or null on failure.
	 */
	final String saveUserInfo(String ret) {
		Log.d("AuthenticatorActivity", "=>analyseData");
        String token = null;
		try {
			SharedPreferences userPrefs = activityContext.getSharedPreferences(AppConstants.USERINFO_PREFS, MODE_PRIVATE);
			SharedPreferences.Editor editor = userPrefs.edit();
			editor.putString("userinfo",ret);
			editor.commit();
			JSONObject userinfoJsonObject = new JSONObject(ret);
			String refresh_token = userinfoJsonObject.getString("refreshToken");
			String user = userinfoJsonObject.getString("user");
            hubUserId = userinfoJsonObject.getString("hub-userId");
			// getString coerces a nested JSON object to its text, so "user" parses here whether
			// the server sends it as an object or as a string.
			JSONObject userJson = new JSONObject(user);
        	userId = userJson.getString("uid");
            savedUserId = userId;
            savedHubUserId = hubUserId;
			token = userJson.getString("token");
            TokenManager.getInstance().saveToken(token);
            TokenManager.getInstance().saveRefreshToken(refresh_token);
			String portraitUrl = userJson.getString("portraitUrl");
			Log.d("AuthenticatorActivity", "=>analyseData...userId= " + userId);
			Log.d("AuthenticatorActivity", "=>analyseData...portraitUrl= " + portraitUrl);
			editor.putString("userId", userId);
			editor.putString("token", token);
			editor.putString("refresh_token", refresh_token);
			editor.putString("portraitUrl", portraitUrl);
            editor.putString("hubUserId", hubUserId);
            editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("AuthenticatorActivity", "saveUsrInfo Exception");
			token = null;
		}
		return token;
	}

	/**
	 * Field initializers run at construction, before onCreate, so these listeners hold this
	 * activity from the start.
	 */
	private View.OnClickListener forgetPasswordListener = new ForgetPasswordClickListener(this);

	private View.OnClickListener registerListener = new RegisterClickListener(this);

	/**
	 * Called from onCreate and onConfigurationChanged. The login button starts disabled and has
	 * the shared textWatcher on both fields.
	 */
	private void initView() {
		Log.d("AuthenticatorActivity", "=>initView");
		if (getResources().getBoolean(R.bool.only_protrait)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.setContentView(R.layout.account_login);

		// HeaderLeft back button listener
		backButton = (ImageButton) this.findViewById(R.id.account_header_back);
		backButton.setOnClickListener(new AuthenticatorCloseListener(this));



		// Username and password fields
		titleView = (TextView) this.findViewById(R.id.account_header_center);
		titleView.setText(R.string.account_login_button_text);
		usernameField = (ClearEditText) this.findViewById(R.id.account_login_edit_text_username);
		passwordField = (ClearEditText) this.findViewById(R.id.account_login_edit_text_password);
		usernameField.addTextChangedListener(textWatcher);
		passwordField.addTextChangedListener(textWatcher);
		forgetPasswordView = (TextView) findViewById(R.id.account_login_forget_password);
		forgetPasswordView.setOnClickListener(forgetPasswordListener);

		// HeaderRight link to register button listener
		registerView = (TextView) this.findViewById(R.id.account_header_right);
		registerView.setText(R.string.account_register_button_text);
		registerView.setOnClickListener(registerListener);

		// btn login
		loginButton = (Button) this.findViewById(R.id.account_login_button);
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));

		if (TextUtils.isEmpty(username)) {
			isNewAccount = true;

		} else {
			isNewAccount = false;
			usernameField.setText(username);
			passwordField.requestFocus();
		}
		Log.d("AuthenticatorActivity", "<=initView");

        // Runs after the branch above, so the stored account name replaces any username set from
        // the intent.
        AccountHelper helper = AccountHelper.getInstance(AuthenticatorActivity.this);
        usernameField.setText(helper.getAccountName());
	}

	private TextWatcher textWatcher = new LoginInputWatcher(this);

	/**
	 * Reads the saved username once and then clears all user info, so only the first resume after
	 * it is written picks it up.
	 */
	private void restorePreference() {
		Log.d("AuthenticatorActivity", "=>resumePreference");
		String userName = UserPrefs.getUserInfo(activityContext, "username");
		if (userName != null) {
			usernameField.setText(userName);
		}
		UserPrefs.clearUserInfo(activityContext);
		Log.d("AuthenticatorActivity", "<=resumePreference");
	}

	private void dismissWaitingDialog() {
		if (waitingDialog != null) {
			Log.d("AuthenticatorActivity", "=>dismissDialog...if");
			waitingDialog.dismiss();
			// Set to null so a later call, for example from onDestroy, does not dismiss the same
			// dialog again.
			waitingDialog = null;
		}
	}

	/**
	 * 判断登录参数是否合法
	 *
	 * @return
	 */
	private boolean checkCredentials() {
		Log.d("AuthenticatorActivity", "=>isCredentialslegal");
		if (TextUtils.isEmpty(username))
			showLoginError(getString(R.string.account_login_username_is_empty));
		else if (!EmailValidator.isEmail(username) && !EmailValidator.isMobile(username))
			showLoginError(getString(R.string.account_login_username_is_not_legal));
		else if (TextUtils.isEmpty(password) && !fromIntroduce)
			showLoginError(getString(R.string.account_login_password_is_empty));
		else {
			Log.d("AuthenticatorActivity", "<=isCredentialslegal");
			return true;
		}
		return false;
	}
	/**
	 * @return true if network is connected, false otherwise
	 */
	public boolean isNetworkConnected() {
		Log.d("AuthenticatorActivity", "=>isNetworkConnected");
		boolean connected = HttpUtils.isNetworkAvailable(this);
		if (!connected) {
			showLoginError(getString(R.string.account_login_network_is_not_connected));
		}
		Log.d("AuthenticatorActivity", "<=isNetworkConnected");
		return connected;
	}

	/**
	 * 发送登录请求
	 */
	private void sendLoginRequest() {
		showProgressDialog(R.string.account_login_logining);
		// coming from the introduce page, the stored token is used as the password
		if (fromIntroduce && TextUtils.isEmpty(password) && !TextUtils.isEmpty(username)) {
			password = AccountHelper.getInstance(this).getAuthToken(null);
			if (!TextUtils.isEmpty(password))
				handler.sendEmptyMessage(9);
		}
		Log.d("AuthenticatorActivity", "=>AuthenticatorActivity...sendToLogin mUsername= " + username);
		RequestManager.getInstance().requestLogin(username, password, new LoginResultCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					usernameField.setText(bundle.getString("username"));
					passwordField.setText(bundle.getString("password"));
				}
		}
	}

	/**
	 * process login event 1.check edit text if they are legal 2.send to a
	 * thread to communicate with server
	 *
	 */
	public void handleLogin() {
		Log.d("AuthenticatorActivity", "=>handleLogin");
		if (isNewAccount == true) {
			username = usernameField.getText().toString().trim();
			loginUsername = username;
		}
		password = passwordField.getText().toString().trim();
		if (!TextUtils.isEmpty(password))
			password = Md5Utils.md5(password);
		// check if the username and password is legal
		if (checkCredentials() && isNetworkConnected()) {
			// hide virtual keyboard
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (im.isActive()) {
				im.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
			}
			sendLoginRequest();
		}
		Log.d("AuthenticatorActivity", "<=handleLogin");
	}

	/**
	 * Codes 7 and 10 show the text in msg.obj. Code 5 falls back to a fixed text when obj is null,
	 * and codes 2, 3 and 6 use fixed strings. Unknown codes are ignored.
	 */
	protected void handleMessage(Message msg) {
		Log.d("AuthenticatorActivity", "=>handleMessage...msg.what= " + msg.what);
		switch (msg.what) {
			case 9:
				passwordField.setText(password);
				break;

			case 11:
				Toast.makeText(activityContext, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 4:
				showUnactivatedDialog(username, password);
				break;
			case 5:
				showLoginError(msg.obj == null ? getString(R.string.account_registerpage_send_mail_faile) : msg.obj.toString());
				break;
			case 6:
				String errorAction = getString(R.string.account_invalid_account_or_password);
				if (!TextUtils.isEmpty(errorAction)) {
					showLoginError(errorAction);
				}
				break;
			case 7:
				showLoginError((String)msg.obj);
				break;

			case 8:
				String toast = getResources().getString(R.string.account_exist_toast);
				Toast.makeText(activityContext, toast,Toast.LENGTH_LONG).show();
				break;
			case 10:
				showLoginError((String)msg.obj);
				break;
			case 2:
				String all_failed = getString(R.string.account_login_login_failed);
				if (!TextUtils.isEmpty(all_failed)) {
					showLoginError(all_failed);
				}
				break;
			case 3:
				String email_not_verify = getString(R.string.account_login_login_email_not_verify);
				if (!TextUtils.isEmpty(email_not_verify)) {
					showLoginError(email_not_verify);
				}
				break;
			default:
				break;
		}
		Log.d("AuthenticatorActivity", "<=handleMessage");
	}

	private void finishLogin(String authToken, String userId) {
		Log.d("AuthenticatorActivity", "=>finishLogin");
		AccountHelper helper = AccountHelper.getInstance(activityContext);
		String beforAccount = helper.getAccountName();
		if (beforAccount != null) {
			isNewAccount = !beforAccount.equals(username);
			Account oldAccount = new Account(beforAccount, "com.dalnetia.fulive.android.account");
			if (isNewAccount == true) {
				accountManager.removeAccount(oldAccount, null, null);
			}
		}
		Account account = new Account(username, "com.dalnetia.fulive.android.account");
		if (isNewAccount) {
			account = new Account(username, "com.dalnetia.fulive.android.account");
			accountManager.addAccountExplicitly(account, this.password, null);
		} else {
			Account[] accounts = accountManager.getAccountsByType("com.dalnetia.fulive.android.account");
			if (accounts.length > 0) {
				account = accounts[0];
				accountManager.setPassword(account, authToken);
			}
		}
		// Runs in both branches, so the password is set again with authToken. onLoginResult passes
		// the password field as authToken.
		try {
			accountManager.setPassword(account, authToken);
			accountManager.setUserData(account, "account_uid", userId);
			UserPrefs.setLoginFlag(activityContext, "true");
			AccountHelper helperNew = AccountHelper.getInstance(activityContext);
			helperNew.setLoggedIn(true);
		} catch (IllegalArgumentException e) {
			Log.d("AuthenticatorActivity", "=>finishLogin()...catch");
		}
        // The broadcast is sent even when the AccountManager calls above threw
        // IllegalArgumentException.
        sendBroadcast(new Intent("dalnetia.navigator.account.add"));
			final Intent intent = new Intent();
			intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, username);
			intent.putExtra(AccountManager.KEY_PASSWORD, password);
			intent.putExtra("uid", userId);
			intent.putExtra("mobile", mobile);
			intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.dalnetia.fulive.android.account");
			this.setAccountAuthenticatorResult(intent.getExtras());
			this.setResult(Activity.RESULT_OK, intent);
		Log.d("AuthenticatorActivity", "<=finishLogin");
	}

    /**
     * "server_error" is checked before the non-empty flag, since that text is non-empty too. It
     * shows a prompt and does not finish. A null or empty token does nothing at all.
     */
    public void onLoginResult(String authToken){
        boolean murlFlag;
        if (authToken != null && authToken.length() > 0) {
            murlFlag = true;
        } else {
            murlFlag = false;
        }

        if ("server_error".equals(authToken)) {
            showPromptDialog(activityContext, activityContext.getString(R.string.account_login_server_error), dialogClickListener);
        } else if (murlFlag) {
            if (!confirmCredentials) {
                finishLogin(password, userId);
            } else {
                finishConfirmCredentials(murlFlag);
            }
            UserPrefs
                    .saveTempUserInfo(activityContext, "TempUserLoginInfo", loginUsername, savedUserId, savedHubUserId);
            completeLogin();
        }
    }

	/**
	 * Used only for the server-error prompt in onLoginResult.
	 */
	DialogInterface.OnClickListener dialogClickListener = new AuthenticatorFinishListener(this);

	protected void completeLogin(){
        finishWithResult();
    }

	/**
	 * Shared by showPromptDialog and showUnactivatedDialog; each new dialog replaces the previous
	 * reference.
	 */
	private AlertDialog promptDialog;
}
