/*
 * Base activity for publishing a report with optional location. onCreate binds the shared views,
 * builds the upload popup, reads the "type" extra and starts a location request. Sending goes
 * startUpload, then uploadToHub, which asks ReporterManager for an upload token sized to
 * uploadedFiles. buildUploadList pairs the token's file entries with local paths for uploadFile,
 * and publishRecord or publishText send the report. The listeners built in the constructor all
 * hold this activity. The static isTextMode and currentVideoPath are shared across activities and
 * cleared by resetState.
 */
package dalnetia.fulive.reporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.http.HttpConstants;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.JsonResultListener;
import dalnetia.fulive.comm.support.LocationHelper;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.StringDoubleListener;
import dalnetia.fulive.comm.support.StringResultCallback;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.manager.ReporterManager;
import dalnetia.fulive.manager.bean.UploadFileToCSInfoBean;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.customView.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReporterPublishActivity extends Activity {
	/**
	 * Supplies longitude, latitude and address to the publish calls only while hasUploadInfo is
	 * true.
	 */
	protected LocationInfo attachmentInfo;
	protected String publishType;
	protected String locationAddress;
	protected UploadFileQueue hubInfo;
	protected MediaPlayer player = null;
	protected RelativeLayout onlyTextLayout, textDesLayout, uploadLayout;
	protected ImageButton returnButton;
	protected EditText textDesEdit, onlyTextEdit;
	protected ImageView locationMapView;
	protected ProgressBar locationProgress;
	protected TextView positionText, uploadText, popupUploadText;
	protected PopupWindow uploadPopup;
	protected Button cancelButton;
	protected ImageView previewImage, logoImage, audioImage;
	protected RelativeLayout picOrAudioLayout;

	protected GridView imageGrid;
	protected TextView audioTimeText;
	protected Intent launchIntent;
	/**
	 * Decides whether the publish calls send location values or three nulls.
	 */
	protected boolean hasUploadInfo = false;
	/**
	 * Volatile so a write on one thread is seen by the others; startUpload sets it back to false
	 * on each attempt.
	 */
	protected volatile boolean cancelled = false;
	/**
	 * Emptied and then removed by clearTempFiles when the activity is destroyed.
	 */
	protected String compressedDir;
	/**
	 * Raw list of path strings filled by setAttachments; its size is the file count requested with
	 * the upload token.
	 */
	protected List uploadedFiles;
	protected Handler uiHandler;
	UploadTokenInfo uploadRequest;
	List<UploadFileToCSInfoBean> resultList;

	/**
	 * Static, so the value is seen by every activity in the process until resetState sets it back
	 * to false.
	 */
	public static boolean isTextMode = false;
	public static String currentVideoPath;

	StringDoubleListener uploadCallback;
	JsonResultListener progressCallback;
	protected IESAPIListener apiListener;
	protected StringResultCallback uploadListener;
	protected PageLoader sendListener;

	View.OnClickListener returnClick, locationClick, uploadClick;

	/**
	 * The listeners are created here, before onCreate, each given this activity, so they exist by
	 * the time bindViews attaches them.
	 */
	public ReporterPublishActivity() {
		compressedDir = Environment.getExternalStorageDirectory()
				+ "/Fulive_photos_compressed/";
		uiHandler = new ReporterPublishHandler(this);
		uploadCallback = new UploadProgressListener(this);
		progressCallback = new UploadCompleteListener(this);
		apiListener = new UploadTokenResultListener(this);
		uploadListener = new UploadTokenListener(this);
		sendListener = new UploadFailureListener(this);
		returnClick = new BackClickListener(this);
		locationClick = new PositionToggleClickListener(this);
		uploadClick = new PublishButtonClickListener(this);
	}

	/**
	 * Pairs the i-th file entry of the token response with the i-th path and stops at the shorter
	 * list, so 3 entries and 2 paths give 2 beans. Entries must be UploadFileEntry and paths
	 * String, or the casts throw.
	 */
	List<UploadFileToCSInfoBean> buildUploadList(List path, UploadTokenInfo req) {
		List<UploadFileToCSInfoBean> list = new ArrayList<UploadFileToCSInfoBean>();
		List files = req.getFiles();
		int i = 0;
		for (; i < files.size() && i < path.size(); i++) {
			UploadFileToCSInfoBean entry = new UploadFileToCSInfoBean();
			UploadFileEntry fileInfo = (UploadFileEntry) files.get(i);
			entry.setFileId(fileInfo.getFileId());
			entry.setFileKey(fileInfo.getKey());
			entry.setFilePath((String) path.get(i));
			list.add(entry);
		}
		return list;
	}

	private void confirmExit() {
		// Returns without a dialog when the activity is already finishing.
		if (isFinishing())
			return;
		MessageDialog dialog = new MessageDialog(getApplicationContext(),
				"我有话说", "退出此次编辑?");
		// The positive button is handled by PublishDialogConfirmListener.
		dialog.createBuilder()
				.setNegativeButton("取消", null)
				.setPositiveButton("退出",
						new PublishDialogConfirmListener(this));
		dialog.show();
	}

	/**
	 * Confirmed exit from the dialog: the same as leaving with empty content.
	 */
	static void confirmExit(ReporterPublishActivity activity) {
		activity.resetState();
	}

	/**
	 * Forwards the supplier and token from the token response, along with the file bean, to
	 * ReporterManager.
	 */
	final void uploadFile(UploadTokenInfo req, UploadFileToCSInfoBean entry,
			JsonResultListener callback, StringDoubleListener spListener) {
		ReporterManager
				.getInstance()
				.uploadFile(req.getSupplier(), req.getToken(), entry, callback, spListener);
	}

	final void publishRecord(String hubId, String actionType, String rpNickname, String rpPortrait, String text, String fileId,
			String fileKey, LocationInfo attachment, String duration,
			PageLoader listener) {
		// Location values come from attachment only in this branch, so attachment must be non-null
		// when hasUploadInfo is true.
		if (hasUploadInfo) {
			ReporterManager
			.getInstance()
			.sendMediaText(hubId, actionType, rpNickname, rpPortrait, text, fileId,
					fileKey, attachment.getLongitude(),
					attachment.getLatitude(), attachment.getAddress(),
					duration, listener);
		} else {
			ReporterManager.getInstance().sendMediaText(hubId, actionType,
					rpNickname, rpPortrait, text, fileId, fileKey, null, null, null,
					duration, listener);
		}
	}

	/**
	 * The retriever reports the duration in milliseconds, and integer division truncates it to
	 * whole seconds, so 800 ms gives 0, which is raised to 1. Values of 59, 60 and 61 all show as
	 * 60, so 59500 ms gives "60". A missing duration makes Integer.valueOf throw. Errors from
	 * release are swallowed so they cannot replace the result.
	 */
	String getAudioDuration(String audioPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Integer seconds;
		try {
			retriever.setDataSource(audioPath);
			seconds = Integer.valueOf(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		seconds = seconds / 1000;
		if (seconds < 1) {
			seconds = 1;
		}
		// 58~62 秒之间按 60 秒显示
		if (seconds > 58 && seconds < 62) {
			seconds = 60;
		}
		return String.valueOf(seconds);
	}

	private void resetState() {
		// Finishes the activities registered through addNamedActivity, which the text and video
		// subclasses do in onCreate.
		MyApplication.getInstance().finishNamedActivities();
		isTextMode = false;
		currentVideoPath = null;
	}

	/**
	 * Must run after setContentView, or every findViewById returns null. The map image and the
	 * position text share one click listener.
	 */
	private void bindViews() {
		onlyTextLayout = (RelativeLayout) findViewById(R.id.rl_onlytext_des);
		textDesLayout = (RelativeLayout) findViewById(R.id.rl_text_des);
		uploadLayout = (RelativeLayout) findViewById(R.id.rl_upload_activity);
		returnButton = (ImageButton) findViewById(R.id.topbar_return_storage);
		previewImage = (ImageView) findViewById(R.id.iv_show);
		logoImage = ((ImageView) findViewById(R.id.iv_show_logo_iv));
		imageGrid = (GridView) findViewById(R.id.gv_selectImg_show);
		picOrAudioLayout = (RelativeLayout) findViewById(R.id.rl_pic_or_audio);
		audioImage = (ImageView) findViewById(R.id.iv_audio_show);
		audioTimeText = (TextView) findViewById(R.id.tv_audio_time);
		onlyTextEdit = (EditText) findViewById(R.id.et_onlytext_des);
		textDesEdit = (EditText) findViewById(R.id.et_text_des);
		locationMapView = (ImageView) findViewById(R.id.imgv_location_map);
		locationProgress = (ProgressBar) findViewById(R.id.probar_location_bar);
		positionText = (TextView) findViewById(R.id.tv_get_position);
		uploadText = (TextView) findViewById(R.id.tv_file_upload);
		locationProgress.setClickable(false);
		returnButton.setOnClickListener(returnClick);
		locationMapView.setOnClickListener(locationClick);
		positionText.setOnClickListener(locationClick);
		uploadText.setOnClickListener(uploadClick);
	}

	private void initPopup() {
		Display display = getWindowManager().getDefaultDisplay();
		View v = getLayoutInflater().inflate(R.layout.rep_upload_popupwindow,
				null);
		// The popup fills the display and, with the last argument true, is focusable.
		uploadPopup = new PopupWindow(v, display.getWidth(),
				display.getHeight(), true);
		cancelButton = (Button) v.findViewById(R.id.btn_cancel_upload);
		popupUploadText = (TextView) v.findViewById(R.id.tv_reporter_upload);
		cancelButton.setOnClickListener(new ResetPublishClickListener(this));
	}

	/**
	 * Maps four action names to type codes and returns null for any other name, so "onRepVideo"
	 * gives "VIDEO". A null actionType throws.
	 */
	public String actionToType(String actionType) {
		return actionType.equals("onRepText") ? "TXT" : actionType
				.equals("picPreview") ? "CAMERA" : actionType
				.equals("onRepRecord") ? "RECORD" : actionType
				.equals("onRepVideo") ? "VIDEO" : null;
	}

	/**
	 * Swaps the position text for the spinner, then asks LocationHelper to report to handler.
	 */
	protected void showLoading(Handler handler) {
		positionText.setVisibility(View.GONE);
		locationProgress.setVisibility(View.VISIBLE);
		LocationHelper.getInstance().requestLocation(handler);
	}

	protected void uploadToHub(IESAPIListener listener) {
		// Requires a stored user id and at least one file, and setAttachments must have run first
		// or uploadedFiles is null. On failure it only logs and hides the popup.
		if ((getHubUserId() != null) && (uploadedFiles.size() > 0)) {
			ReporterManager.getInstance().getUpToken(getHubUserId(), actionToType(publishType),
					uploadedFiles.size(), null, listener);
		} else {
			Log.e("ReporterPublishActivity", "get hubUserID error!");
			if (uploadPopup != null && uploadPopup.isShowing()) {
				uploadPopup.dismiss();
			}
		}
	}

	/**
	 * Exactly one argument must be non-null; if both or neither are set, the list stays empty and
	 * uploadToHub refuses to proceed.
	 */
	protected void setAttachments(List paths, String path) {
		uploadedFiles = new ArrayList();
		if ((paths == null) && (path != null)) {
			uploadedFiles.add(path);
		} else if ((paths != null ) && (path == null)) {
			uploadedFiles.addAll(paths);
		}
	}
	

	/**
	 * Checks run in order: blank text, then length, then connectivity. The result is true only
	 * once a request has been handed to ReporterManager. The text sent is read again through
	 * getTextContent, which subclasses may override.
	 */
	public boolean publishText(String text, String actionType,
			PageLoader listener) {
		boolean hasSend = false;
		if (!AppUtil.isNotBlank(text)) {
			Toast.makeText(this, "请输入文字内容！", Toast.LENGTH_SHORT).show();
			return hasSend;
		}
		// Counts UTF-16 chars, so 300 passes and 301 is rejected.
		if (text.length() > 300) {
			Toast.makeText(this, "文字内容,限定300个字符!", Toast.LENGTH_SHORT).show();
			return hasSend;
		}
		if (!ConnectionChangeReceiver.isConnected()) {
			Toast.makeText(getApplicationContext(),
					R.string.alt_network_unavailable, Toast.LENGTH_SHORT)
					.show();
		} else {
			if (hasUploadInfo) {
				ReporterManager.getInstance().sendRepText(
						actionToType(actionType), getHubUserId(),  getNickName(),getPortraitUrl(), getTextContent(),
						attachmentInfo.getLongitude(),
						attachmentInfo.getLatitude(),
						attachmentInfo.getAddress(), listener);
				hasSend = true;
			} else {
				ReporterManager.getInstance().sendRepText(
						actionToType(actionType), getHubUserId(), getNickName(),getPortraitUrl(), getTextContent(),
						null, null, null, listener);
				hasSend = true;
			}
		}
		return hasSend;
	}

	/**
	 * Empty only when both edit fields hold no characters; subclasses add their own attachment
	 * checks.
	 */
	protected boolean isContentEmpty() {
		return ((onlyTextEdit.getText().length() == 0) && (textDesEdit.getText()
				.length() == 0));
	}

	public void clearTempFiles() {
		File compressed = new File(compressedDir);
		// list() returns null on an I/O error, and then nothing is deleted. The directory delete
		// succeeds only once every entry is gone, so a non-empty subdirectory keeps it in place.
		if (compressed.isDirectory()) {
		   String[] fileList = compressed.list();
		   if(fileList != null){
		      int i = 0;
		      while(true){
			     if(i >= fileList.length){
				  compressed.delete();
				  break;
			     }
			   new File(compressed, fileList[i]).delete();
			   ++i;
		      }
		   }
		}
	}

	protected void readIntent() {
		// Assumes the launching intent carries extras; without them getExtras() returns null and
		// this throws.
		launchIntent = getIntent();
		publishType = launchIntent.getExtras().getString("type");
	}

	/**
	 * Reads "hub-userId" from the JSON stored under "userinfo". Returns null when the key or
	 * preference is missing or the JSON does not parse.
	 */
	public String getHubUserId() {
		String userId = null;
		SharedPreferences setting = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		try {
			if (setting.contains("userinfo")) {
				JSONObject userInfo = new JSONObject(setting.getString("userinfo",
						null));
				if (userInfo.has("hub-userId"))
					userId = userInfo.getString("hub-userId");
			}
		} catch (JSONException e) {
		}
		return userId;
	}

	public String getNickName() {
		return UserPrefs.getPref(BrowserApp.mAppContext, AppConstants.PREFS_NAME,
				"nickName");
	}

	/**
	 * Concatenates the social base URL, "files" and the stored portrait path with no separator
	 * added between them.
	 */
	public String getPortraitUrl() {
		return  HttpConstants.URL_MINISOCIAL
				+ "files"
				+ UserPrefs.getPref(BrowserApp.mAppContext, AppConstants.PREFS_NAME,
						"portraitUrl");
	}

	public String getAddress() {
		return null;
	}

	/**
	 * Base version reads the description field; TextPublishActivity overrides it to read the
	 * text-only field.
	 */
	public String getTextContent() {
		String txt = textDesEdit.getText().toString();
		if (txt.length() > 0) {
			return txt;
		} 
			return "";
	}

	public void startUpload() {
		// Cleared first so a cancel from an earlier attempt does not carry over.
		cancelled = false;
		if (ConnectionChangeReceiver.isConnected()) {
			// Stops any audio preview so it does not keep playing during the upload.
			if (player != null) {
				if (player.isPlaying())
					player.stop();
			}
			// Shown only if not already visible, so repeated taps do not show it twice.
			if ((uploadPopup != null) && (uploadPopup.isShowing() == false)) {
				uploadPopup.showAtLocation(uploadLayout, Gravity.CENTER, 0, 0);
			}
			uploadToHub(apiListener);
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.alt_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Unregistered first so a pending token response is not delivered while the activity
		// closes.
		ESAPIListenerManager.getInstance().unregister(apiListener);
		if (isContentEmpty()) {
			resetState();
			return;
		}
		confirmExit();
	}

	/**
	 * Order matters: views must be bound before the popup and location spinner use them, and
	 * readIntent sets launchIntent before subclasses read it after super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reporter_publish);
		bindViews();
		initPopup();
		readIntent();
		showLoading(uiHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the compressed copies when the activity is destroyed.
		clearTempFiles();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// The token listener is dropped whenever the activity stops, so an upload started earlier
		// gets no token callback after that.
		ESAPIListenerManager.getInstance().unregister(apiListener);
	}
}
