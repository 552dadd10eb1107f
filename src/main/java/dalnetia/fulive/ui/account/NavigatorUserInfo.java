/*
 * Activity that shows and edits the signed-in account: nickname, avatar, phone and mail binding,
 * pay balance and employee-number certification. onCreate requests the profile, reads the account
 * uid, wires the views, then updateUserInfo starts the account-info, pay-value and empno requests.
 * Responses come back through callback objects built around this activity, and the package-visible
 * final methods here take raw response strings and update the UI. The avatar goes pick, then crop,
 * then setPhotoFromIntent, then uploadPhoto, and the static BrowserApp.bmpPhoto acts as a shared
 * cache between these steps and other screens. onDestroy cancels the pending RequestManager
 * requests.
 */
package dalnetia.fulive.ui.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.account.RequestManager;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.network.EditUserInfo;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.HttpUtils;
import dalnetia.fulive.comm.support.UserInfoStore;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.bean.MinisocialsUserBean;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.customView.CircularImageView;
import dalnetia.fulive.ui.customView.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off lint's API-level check for every member of the class.
 */
@SuppressLint("NewApi")
public class NavigatorUserInfo extends Activity{
    EditText nicknameInput;
    CircularImageView avatarView;
    TextView userNameText;
    private TextView phoneText;
    private TextView emailText;
    private TextView passwordText;
    private TextView payValueText;

    private Button logoutButton;
    private ImageButton editNameButton;
    private Button phoneBindButton;
    private Button emailBindButton;
    private Button passwordButton;

    private TextView empnoStatusText;
    private TextView editNameText;
    LinearLayout payLayout;
    private LinearLayout empnoLayout;
    private LinearLayout payProgressLayout;
    private LinearLayout empnoProgressLayout;

    /**
     * Built lazily by showLoadingDialog and reset to null by dismissLoadingDialog, so a non-null
     * value means a dialog instance exists that may still be on screen.
     */
    private Dialog loadingDialog = null;
    Context context;
    ProgressDialog progressDialog = null;
    UserInfoStore nicknameHelper;

    String nickName;
    String userName;
    String phoneNumber;
    String emailAddress;

    AlertDialog alertDialog;
    private ProgressDialog payProgressDialog = null;
    /**
     * loadUserInfoOnce sends the account-info request only while this is false.
     */
    private boolean isLoading = false;

    MinisocialsUserBean userBean;
    Bitmap avatarBitmap;


    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by them,
     * so they must stay distinct.
     */
    private final int bindPhoneRequest  = 698;
    private final int bindEmailRequest  = 699;
    private final int unbindRequest  = 701;
    private final int payRequest  = 702;

    private final int photoPickRequest = 1;
    private final int photoCropRequest= 2;

    /**
     * settingsRequestA and settingsRequestB share one branch in onActivityResult, which refreshes
     * the bind buttons.
     */
    private final int settingsRequestA= 3;
    private final int settingsRequestB= 4;
    private final int settingsRequestC= 5;




    /**
     * Set by updatePayStatus and updateEmpnoStatus from the latest server responses.
     */
    boolean isPayBound = false;
    boolean isEmpnoAuthenticated = false;

    /**
     * Filled in onCreate before initViews runs, because refreshBindStatus uses it as the
     * preference key for the bound phone and mail.
     */
    String accountId;

    /**
     * The listeners, handler and watcher are built here, before onCreate, so they already exist
     * when initViews and refreshBindStatus attach them to views.
     */
    public NavigatorUserInfo(){

        bindPhoneClickListener = new NavigatorBindPhoneListener(this);
        emailClickListener = new BindMailClickListener(this);
        handler = new UserInfoHandler(this);
        nameWatcher = new NavigatorNicknameWatcher(this);
        editNameClickListener = new EditNicknameClickListener(this);
    }

    // ASCII characters count as half a character
    long getDisplayLength(CharSequence p_cSequence){
        // Worked example: "ab中" gives 0.5 + 0.5 + 1 = 2.0, and "abc" gives 1.5.
        double len = 0;
        for(int i=0;i<p_cSequence.length();i++){
            int tmp = (int)p_cSequence.charAt(i);
            // Only codes 1 to 126 count as half, so NUL, DEL and every non-ASCII char count as a
            // full character.
            if(tmp > 0 && tmp < 127){
                len += 0.5;
            }else{
                len++;
            }
        }
        // Math.round rounds .5 up: "a" gives 1, and "abc" (1.5) gives 2.
        return Math.round(len);
    }



    void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog can't be cancelled, so only the two buttons close it. Nothing is shown once the
     * activity is finishing, so no dialog gets attached to a window that is being torn down.
     */
    final void showConfirmDialog(int titleResId, int contentResId,
                                              int positiveResId, int negativeResId) {

        if (!isFinishing()) {
            MessageDialog mDialog = new MessageDialog(context, getString(titleResId),getString(contentResId));
            mDialog.createBuilder().setCancelable(false)
            .setPositiveButton(positiveResId,
                    new IdentityVerifyListener(this)).setNegativeButton(negativeResId,
                            new DialogDismissListener(this));
            mDialog.show();
        }
    }

    /**
     * cropImage asks for return-data, so the cropped bitmap arrives in the extras under "data". It
     * is stored in the shared BrowserApp.bmpPhoto, which uploadPhoto reads next. If "data" is
     * missing, bmpPhoto ends up null and the view keeps its old image.
     */
    private void setPhotoFromIntent(Intent picData) {
        Bundle b = picData.getExtras();
        if(b != null){
            Bitmap b1 = (Bitmap)b.getParcelable("data");
            BitmapDrawable d = new BitmapDrawable(getResources(),b1);
            BrowserApp.bmpPhoto = null;
            BrowserApp.bmpPhoto = d.getBitmap();
            if(BrowserApp.bmpPhoto!= null)
                avatarView.setImageBitmap(BrowserApp.bmpPhoto);
        }
    }

    Handler handler;
    /**
     * A null bitmap is ignored, so the view keeps whatever image it already shows.
     */
    private void setAvatarBitmap(Bitmap bitmap, CircularImageView view) {
        if(bitmap != null){
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The negative button only closes the dialog, and the positive button hands content to
     * ConfirmBindingListener.
     */
    void showUnbindDialog(String type, final String content) {

        if (!isFinishing()) {
            MessageDialog mDialog = new MessageDialog(context,getString(R.string.account_account_unbind_title),getString(R.string.account_account_unbind_message));
            mDialog.createBuilder().setNegativeButton(R.string.account_account_unbind_negative_button,
                    new DialogCloseListener(this)).setPositiveButton(
                    R.string.account_account_unbind_positive_button,
                    new ConfirmBindingListener(this, content));
            mDialog.show();
        }
    }
    public static boolean saveBitmapToFile(Bitmap bitmap, String imgType) {
        boolean flag = true;

        String picUrl;

        deleteTempPhotos();

        FileOutputStream fileOutPutStream = null;
        picUrl = Environment.getExternalStorageDirectory().getPath() + "/";
        File destFile;
        // jpeg/jpg is checked before png, so a string that contains both is saved as JPEG.
        if (imgType.contains("jpeg") || imgType.contains("jpg")) {
            destFile = new File(picUrl, "protrait.jpg");
            flag = true;
        } else if (imgType.contains("png")) {
            destFile = new File(picUrl, "protrait.png");
            flag = true;
        } else {
            return false;
        }
        try {
            destFile.createNewFile();
            fileOutPutStream = new FileOutputStream(destFile);

            if (imgType.contains("jpeg") || imgType.contains("jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutPutStream);
            } else if (imgType.contains("png"))
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutPutStream);
            else {
                flag = false;
            }

            // The finally block closes the stream again; a second close on a closed
            // FileOutputStream has no effect.
            fileOutPutStream.flush();
            fileOutPutStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutPutStream != null) {
                try {
                    fileOutPutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * The loading dialog stays up until dismissLoadingDialog runs. UnbindCallback keeps the mail
     * address that was passed in.
     */
    final void bindAccount(final String mEmailAddress) {
                showLoadingDialog();
                RequestManager.getInstance().requestUnbindMail(mEmailAddress,new UnbindCallback(this, mEmailAddress));
            }

    /**
     * Needs accountId and the views from initViews, because it reads "mobile" and "mail" from
     * UserPrefs under that account. Each button reads bind when its value is empty and go-unbind
     * otherwise.
     */
    final void refreshBindStatus() {
        boolean isPhoneBound;
        boolean isEmailBound;

            phoneNumber = UserPrefs.getPref(context,accountId,"mobile");

            // setOnClickListener replaces the earlier listener, so running this method again
            // doesn't stack listeners.
            phoneBindButton.setOnClickListener(bindPhoneClickListener);


            phoneText.setText(phoneNumber);
            if(TextUtils.isEmpty(phoneNumber)){
                phoneBindButton.setText(R.string.account_bind);
                isPhoneBound = false;
            }else{
                phoneBindButton.setText(R.string.account_setting_category_go_unbind);
                isPhoneBound = true;

            }

            emailAddress = UserPrefs.getPref(context,accountId,"mail");
            emailBindButton.setOnClickListener(emailClickListener);


            emailText.setText(emailAddress);
            if(TextUtils.isEmpty(emailAddress)){
                emailBindButton.setText(R.string.account_bind);
                isEmailBound = false;
            }else{
                emailBindButton.setText(R.string.account_setting_category_go_unbind);
                isEmailBound = true;
            }

            // If exactly one contact is bound, that one's button is disabled. For example, a phone
            // set with an empty mail disables the phone button and enables the mail button. When
            // both or neither are bound, both buttons stay enabled.
            if(isPhoneBound && !isEmailBound){
                phoneBindButton.setEnabled(false);
                emailBindButton.setEnabled(true);
            }else if( !isPhoneBound && isEmailBound){
                phoneBindButton.setEnabled(true);
                emailBindButton.setEnabled(false);
            }else{
                phoneBindButton.setEnabled(true);
                emailBindButton.setEnabled(true);
            }

    }

    /**
     * Hides the spinner, then reads returnObj.certifyStatus and fullPayStatus. If parsing fails,
     * the values stay "". For example, certifyStatus "2" with fullPayStatus missing throws after
     * certifyStatus is read. That leaves fullPayStatus as "", which is not "0", so bindFuPay runs.
     */
    final void updateEmpnoStatus(String empnoAuth) {
        empnoProgressLayout.setVisibility(View.GONE);
        empnoStatusText.setVisibility(View.VISIBLE);


        JSONObject json;
        String certifyStatus = "";
        String fullPayStatus = "";
        try {
            json = new JSONObject(empnoAuth);
            json= json.getJSONObject("returnObj");
            certifyStatus = json.getString("certifyStatus");
            fullPayStatus = json.getString("fullPayStatus");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if("2".equals(certifyStatus)){
            empnoStatusText.setText(R.string.account_setting_empno_authentication);
            isEmpnoAuthenticated = true;
            if(!"0".equals(fullPayStatus)){
                bindFuPay();
            }
        }else{
            empnoStatusText.setText(R.string.account_setting_empno_unAuthentication);
            isEmpnoAuthenticated = false;
        }
        // Re-enables the pay row that updateUserInfo and onActivityResult disable before they
        // start the status requests.
        payLayout.setClickable(true);
    }

    /**
     * Needs userBean to be non-null, since its portrait URL tells saveBitmapToFile which file type
     * to write. The same bitmap updates the view, the shared cache and external storage.
     */
    final void refreshAvatar() {
        setAvatarBitmap(avatarBitmap, avatarView);
        BrowserApp.bmpPhoto = avatarBitmap;
        saveBitmapToFile(avatarBitmap,userBean.getPortraitUrl());
    }


    /**
     * Expects bindFuPay to have run first, because it dismisses payProgressDialog straight away. A
     * body of {"returnObj":"00"} reloads the pay balance. Any other value, or a parse failure,
     * shows a failure dialog whose button just closes it.
     */
    final void handleBindFuPayResult(String s) {
        payProgressDialog.dismiss();
        JSONObject json;
        String type ="";
        try {
            json = new JSONObject(s);
            type = json.getString("returnObj");
            Log.d("NavigatorUserInfo","bindFullPayTaskResult"+type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if("00".equals(type)){
            loadPayStatus();
        }else{
            if (!isFinishing()) {
                MessageDialog mDialog = new MessageDialog(context,getString(R.string.bind_fu_pay_title),getString(R.string.bind_fu_pay_fail));
                mDialog.createBuilder().setPositiveButton(R.string.common_positive_button, null);
                mDialog.show();
            }
        }
    }

    /**
     * The dialog is built once and reused until dismissLoadingDialog clears it. It is not shown if
     * the activity is finishing.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context,
                    R.style.Translucent_NoTitle);
            loadingDialog.setContentView(R.layout.progress_dialog);
            loadingDialog.setOnCancelListener(new DialogCancelCloseListener(this));

        }
        if (!isFinishing())
            loadingDialog.show();
    }
    /**
     * A balance is read only when returnObj.code is "00". For example,
     * {"returnObj":{"code":"00","balance":"12345"}} shows "123.45" through the fu_pay_value format
     * and sets isPayBound. Any other code, a missing balance or a JSONException shows the unbound
     * text.
     */
    final void updatePayStatus(String balanceStatus) {
        payProgressLayout.setVisibility(View.GONE);
        payValueText.setVisibility(View.VISIBLE);
        JSONObject json;
        String balance = "";
        try {
            json = new JSONObject(balanceStatus);
            json= json.getJSONObject("returnObj");
            if("00".equals(json.getString("code"))){
                balance = json.getString("balance");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(balance)){
            balance = formatBalance(balance);
            payValueText.setText(String.format(getString(R.string.fu_pay_value),balance));
            isPayBound = true;

        }else{
            payValueText.setText(R.string.account_setting_pay_unbind);
            isPayBound = false;
        }
    }

    /**
     * Missing visibility fields default to "public", missing text fields to the user_info_is_empty
     * string, and gender to "Male". uid, portraitUrl, nickName, email, phone and accountName stay
     * unset when absent. A JSONException stops parsing at that field, so a partly filled bean is
     * returned and never null.
     */
    final MinisocialsUserBean parseUserBean(String response) {
        JSONObject object;
        MinisocialsUserBean user = new MinisocialsUserBean();
        try {
            object = new JSONObject(response);
            if (object.has("uid")) {
                user.setUid(object.getString("uid"));
            }
            if (object.has("portraitUrl")) {
                user.setPortraitUrl(object.getString("portraitUrl"));
            }
            if (object.has("birthday")) {
                user.setBirthday(object.getString("birthday"));
            }else{
                user.setBirthday(getString(R.string.user_info_is_empty));
            }
            if (object.has("birthdayVisible")) {
                user.setBirthdayVisible(object.getString("birthdayVisible"));
            }else{
                user.setBirthdayVisible("public");
            }
            if (object.has("contract")) {
                user.setContract(object.getString("contract"));
            }else{
                user.setContract(getString(R.string.user_info_is_empty));
            }

            if (object.has("contractVisible")) {
                user.setContractVisible(object.getString("contractVisible"));
            }else{
                user.setContractVisible("public");
            }

            if (object.has("homepageVisible")) {
                user.setHomepageVisible(object.getString("homepageVisible"));
            }else{
                user.setHomepageVisible("public");
            }
            if (object.has("homepage")) {
                user.setHomepage(object.getString("homepage"));
            }else{
                user.setHomepage(getString(R.string.user_info_is_empty));
            }
            if (object.has("region")) {
                user.setRegion(object.getString("region"));
            }else{
                user.setRegion(getString(R.string.user_info_is_empty));
            }

            if (object.has("regionVisible")) {
                user.setRegionVisible(object.getString("regionVisible"));
            }else{
                user.setRegionVisible("public");
            }


            if (object.has("nickName")) {
                user.setNickName(object.getString("nickName"));
            }

            if (object.has("introduction")) {
                user.setIntroduction(object.getString("introduction"));
            }else{
                user.setIntroduction(getString(R.string.user_info_is_empty));
            }            if (object.has("gender")) {
                user.setGender(object.getString("gender"));
            }else{
                user.setGender("Male");
            }
            if (object.has("email")) {
                user.setEmail(object.getString("email"));
            }
            if (object.has("phone")) {
                user.setPhone(object.getString("phone"));
            }
            if (object.has("accountName")) {
                user.setAccountName(object.getString("accountName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Shows the spinner and hides the value until updatePayStatus switches them back. The request
     * is keyed by hubUserId from the app preferences.
     */
    private void loadPayStatus() {
        payProgressLayout.setVisibility(View.VISIBLE);
        payValueText.setVisibility(View.GONE);

        String h = UserPrefs.getPref(this, AppConstants.PREFS_NAME,"hubUserId");
        RequestManager.getInstance().requestPayValue(h,new BindPhoneCallback(this));
    }
    /**
     * Works like loadPayStatus: updateEmpnoStatus hides this spinner again and shows the status
     * text.
     */
    private void loadEmpnoStatus() {
        empnoProgressLayout.setVisibility(View.VISIBLE);
        empnoStatusText.setVisibility(View.GONE);
        String h = UserPrefs.getPref(this, AppConstants.PREFS_NAME,"hubUserId");

        RequestManager.getInstance().requestEmpnoAuth(h,new NavigatorMessageCallback(this));
    }

    /**
     * Each call starts a new download thread, so repeated calls run in parallel.
     */
    private void loadAvatarFromUrl(String url) {
        AvatarDownloadThread thread = new AvatarDownloadThread(this,url);
        thread.start();
    }

    /**
     * The name is trimmed, then checked in order for empty, a display length over 10 and a "%"
     * character. Only the first failure is toasted. For example, 20 ASCII characters give length
     * 10 and pass, 21 give 10.5, which rounds to 11 and fails, and 10 CJK characters pass.
     */
    private Boolean validateNickname(String nickName) {
        Boolean isValid = true;
        String newName = nickName.trim();
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.device_manage_popocloud_nickname_length_null);
            isValid = false;
        } else if(getDisplayLength((CharSequence)newName)>10){
            showToast(R.string.account_nickname_length_limit);
            isValid = false;
        }else if (newName.contains("%")) {
            showToast(R.string.device_manage_popocloud_nickname_illegal);
            isValid = false;
        }
        return isValid;
    }
    final void loadAccountInfo() {
        String h = UserPrefs.getPref(this, AppConstants.PREFS_NAME,"hubUserId");
        RequestManager.getInstance().requestTradeQuery(h,new NavigatorWebViewCallback(this));
      }
    /**
     * The amount is divided by 100 and shown with two decimals: "12345" gives "123.45" and "5"
     * gives "0.05". setScale(2) with no rounding mode throws ArithmeticException if more than two
     * decimals are needed, and text that isn't a number throws NumberFormatException.
     */
    private static String formatBalance(String payAmount) {
        payAmount = new BigDecimal(payAmount).divide(new BigDecimal(100)).setScale(2).toString();
        return payAmount;
    }

    /**
     * Clearing the field makes the next showLoadingDialog build a new dialog.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Removes both possible avatar files, so the previous avatar, whatever its type, doesn't
     * linger next to the new one.
     */
    private static void deleteTempPhotos() {
        File delDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "protrait.jpg");
        if (delDirectory.exists())
        {  delDirectory.delete(); }
        File delDirectory2 = new File(Environment.getExternalStorageDirectory().getPath(), "protrait.png");
        if (delDirectory2.exists())
        {  delDirectory2.delete(); }
    }
    /**
     * Sets the default labels; refreshBindStatus overwrites them once the stored bindings are
     * read.
     */
    private void initBindButtons() {
        phoneBindButton = (Button)findViewById(R.id.ima_user_info_phone);
        emailBindButton = (Button)findViewById(R.id.ima_user_info_email);
        passwordButton = (Button)findViewById(R.id.ima_user_info_passwd);
        phoneBindButton.setText(R.string.account_bind);
        emailBindButton.setText(R.string.account_bind);
        passwordButton.setText(R.string.account_modify_password);
    }
    /**
     * Order matters here: the bind buttons are found before refreshBindStatus runs, and the pay
     * and empno views are found before onCreate calls updateUserInfo, which changes them.
     */
    private void initViews() {
        userNameText = (TextView)findViewById(R.id.user_detail_name);
        editNameButton = (ImageButton)findViewById(R.id.edit_name_btn);
        editNameText = (TextView)findViewById(R.id.edit_name_text);

        editNameButton.setOnClickListener(editNameClickListener);
        editNameText.setOnClickListener(editNameClickListener);

        phoneText = (TextView)findViewById(R.id.user_info_phone);
        emailText = (TextView)findViewById(R.id.user_info_email);
        passwordText = (TextView)findViewById(R.id.user_info_passwd);
        avatarView = (CircularImageView)findViewById(R.id.main_user_photo_btn);

        logoutButton = (Button)findViewById(R.id.userinfo_btn_logout);

        initBindButtons();
        logoutButton.setOnClickListener(new NavigatorRefreshListener(this));
        passwordButton.setOnClickListener(new NavigatorModifyPasswordListener(this));
        Log.e("NavigatorUserInfo","initview->BrowserApp.bmpPhoto="+ BrowserApp.bmpPhoto);
        // A cached bitmap is shown right away; without one, a background loader fetches the
        // portrait.
        if(BrowserApp.bmpPhoto!= null){
            avatarView.setImageBitmap(BrowserApp.bmpPhoto);
        }else{
            new Thread(new NavigatorPortraitLoader(this)).start();
        }

        avatarView.setOnClickListener(new NavigatorPhotoClickListener(this));
        nicknameHelper = new UserInfoStore(this);
        // nickName starts as the stored name on display, which is what saveNickname validates
        // unless something updates the field first.
        nicknameHelper.showUserName(userNameText);
        nickName = userNameText.getText().toString();
        refreshBindStatus();
        passwordText.setText("123456");

        ((Button) findViewById(R.id.topbar_register)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.topbar_title)).setText(R.string.account_manager);
        ((ImageButton) findViewById(R.id.topbar_return)).setOnClickListener(new NavigatorCloseListener(this));

        payLayout = (LinearLayout)findViewById(R.id.layout_user_info_pay);
        empnoLayout = (LinearLayout)findViewById(R.id.layout_user_info_empno);

        payLayout.setOnClickListener(new NavigatorFuPayClickListener(this));
        payValueText = (TextView)findViewById(R.id.layout_user_info_pay_value);
        empnoStatusText= (TextView)findViewById(R.id.layout_user_info_empno_authentication);

        empnoLayout.setOnClickListener(new NavigatorIdentityClickListener(this));

        payProgressLayout = (LinearLayout)findViewById(R.id.pay_value_progress_bar_lin);
        empnoProgressLayout = (LinearLayout)findViewById(R.id.empno_authentication_progress_bar_lin);
    }

    TextWatcher nameWatcher;
    private View.OnClickListener bindPhoneClickListener;

    private View.OnClickListener emailClickListener;

    /**
     * updateNicknameView checks userBean for null but loadPortrait does not, so a profile must
     * have been parsed first.
     */
    final void refreshUserInfo() {
        updateNicknameView();
        loadPortrait();
    }

    private void loadPortrait() {
        loadAvatarFromUrl(userBean.getPortraitUrl());
    }
    /**
     * Saving the name lets the next initViews show it before the profile request returns.
     */
    private void updateNicknameView() {
        if(userBean != null){
            userNameText.setText(userBean.getRealNickname());
            nicknameHelper.saveUserName(userBean.getRealNickname());
        }
    }

    private void loadUserProfile() {
        RequestManager.getInstance().requestUserInfo(new ProfileResponseListener(this));
    }

    private View.OnClickListener editNameClickListener;
    /**
     * The picked image comes back under photoPickRequest, and onActivityResult sends it on to
     * cropImage.
     */
    final void pickImage() {
        Intent picIntent = new Intent(Intent.ACTION_PICK, null);
        picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(picIntent, photoPickRequest);
    }
    /**
     * Reads BrowserApp.bmpPhoto, so it must run after setPhotoFromIntent has stored the cropped
     * bitmap.
     */
    private void uploadPhoto() {
        EditUserInfo editUserInfo = new EditUserInfo(BrowserApp.bmpPhoto,this);
        editUserInfo.saveAndUploadPhoto();
        RequestManager.getInstance().requestCommitPhoto(new PortraitUploadCallback(this));
    }

    /**
     * Needs a connection, as reported by ConnectionChangeReceiver, and a valid nickName. The
     * progress dialog can't be cancelled and is not dismissed anywhere in this method.
     */
    final void saveNickname() {
        if (!ConnectionChangeReceiver.isConnected()) {
            showToast(R.string.account_network_unavailable);
        } else {
            if(validateNickname(nickName)){

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.account_setting_account_loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                updateNickname();
            }
        }
    }

    private void updateNickname() {
        RequestManager.getInstance().requestEditUserName(nickName,new NicknameUpdateCallback(this));
    }


    private void loadUserInfoOnce() {
        if (!isLoading) {
            RequestManager.getInstance().requestUserAccountInfo(new AccountListCallback(this));
        }
    }
    /**
     * Network availability is checked through HttpUtils here. The cancelable progress dialog
     * covers the account-info request. The pay row stays unclickable until updateEmpnoStatus
     * enables it again. Without a network, no request is sent.
     */
    private void updateUserInfo() {
        Log.i("NavigatorUserInfo", "updateUserInfoNow()");
            if (!HttpUtils.isNetworkAvailable(context)) {
                showToast(R.string.account_network_unavailable);
            } else {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.account_setting_account_loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new CancelDismissListener(this));
                progressDialog.show();
                loadUserInfoOnce();
                payLayout.setClickable(false);
                loadPayStatus();
                loadEmpnoStatus();
            }
  }

    /**
     * Any earlier payProgressDialog is dismissed first so two don't stack. The request pairs
     * hubUserId with the temporary username stored in the "TempUserLoginInfo" preferences.
     */
    final void bindFuPay() {
         if (payProgressDialog != null) {
             payProgressDialog.dismiss();
         }
         payProgressDialog = new ProgressDialog(context);
         payProgressDialog.setMessage(getString(R.string.bind_fu_pay_progress));
         payProgressDialog.setIndeterminate(true);
         payProgressDialog.setCancelable(false);
         payProgressDialog.setCanceledOnTouchOutside(false);
         payProgressDialog.show();

        String h = UserPrefs.getPref(this, AppConstants.PREFS_NAME,"hubUserId");
        String userName;
        userName = UserPrefs.getPref(this, "TempUserLoginInfo","tempUsername");
        RequestManager.getInstance().requestBindFullPay(h,userName,new BindEmailCallback(this));
    }

    /**
     * Blocking network I/O, so it has to run off the main thread, where Android would throw
     * NetworkOnMainThreadException. A connect timeout of 0 makes the connect wait without limit.
     * Returns null on any exception, or when BitmapFactory can't decode the stream.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        InputStream in = null;
        try {
            URL hpUrl = new URL(url);
            con = (HttpURLConnection) hpUrl.openConnection();
            con.setConnectTimeout(0);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.connect();
            in = con.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Does nothing when AccountHelper has no account. AccountManager.removeAccount runs
     * asynchronously, and with a null handler its callback runs on the main thread.
     */
    public void removeStoredAccount(){
         AccountManager mAccountManager;
        Account account=AccountHelper.getInstance(context).getAccount();
        if(account!=null){
            mAccountManager = AccountManager.get(this);
            mAccountManager.removeAccount(account,new AccountRemovalCallback(this),null);
        }
    }

    /**
     * return-data puts the cropped bitmap in the result intent's extras. onActivityResult handles
     * that result under photoCropRequest.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, photoCropRequest);
    }

    /**
     * The positive button hands over to ExitAccountListener, and the negative button goes to
     * DismissDialogListener.
     */
    public void confirmLogout(){
        if (!isFinishing()) {
            MessageDialog mDialog = new MessageDialog(context,getString(R.string.app_promption),getString(R.string.dalnetia_loginout_account));
            mDialog.createBuilder().setPositiveButton(R.string.certain,
                    new ExitAccountListener(this)).setNegativeButton(R.string.cancel,
                new DismissDialogListener(this));

            mDialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, disables the pay row and reloads the pay and
        // empno status.
        payLayout.setClickable(false);
        loadPayStatus();
        loadEmpnoStatus();

        switch (requestCode) {
            case photoPickRequest:
                // A picked image is cropped only when the result is RESULT_OK and carries data.
                if(resultCode == RESULT_OK && null != data){
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;

            case photoCropRequest:
                // A crop result that has data is shown and uploaded; a null intent opens the
                // picker again.
                if(data != null){
                    setPhotoFromIntent(data);
                    uploadPhoto();
                }else{
                    pickImage();
                }
                break;
            case settingsRequestA:
            case settingsRequestB:
                // RESULT_CANCELED is 0, so any other result, including RESULT_OK, refreshes the
                // bind buttons.
                if (resultCode!=0){
                    refreshBindStatus();
                }
                break;
            default:
                break;

        }
    }

    /**
     * setContentView has to come before initViews finds its views. context has to be set before
     * the dialogs in updateUserInfo use it. accountId has to be read before initViews calls
     * refreshBindStatus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_info);

        MyApplication.getInstance().registerActivity(this);

        context = this;

        loadUserProfile();

        accountId = AccountHelper.getInstance(context).getAccountUid();

        initViews();
        updateUserInfo();
    }

    /**
     * Cancels the pending user-info, nickname, account-info, empno, trade-query, full-pay binding,
     * pay-value and mail-unbind requests before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getInstance().unregisterActivity(this);
        RequestManager.getInstance().cancelUserInfo();
        RequestManager.getInstance().cancelEditUserName();
        RequestManager.getInstance().cancelUserAccountInfo();
        RequestManager.getInstance().cancelEmpnoAuth();
        RequestManager.getInstance().cancelTradeQuery();
        RequestManager.getInstance().cancelBindFullPay();
        RequestManager.getInstance().cancelPayValue();
        RequestManager.getInstance().cancelUnbindMail();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
