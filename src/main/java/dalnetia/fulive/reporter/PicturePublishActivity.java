/*
 * Shows the photos picked in the album as a grid on the publish screen and starts the upload on a
 * background thread. The constructor builds the handler, upload listener, compress task, click
 * listener and text watcher, each given this activity. onCreate runs initViews and then
 * confirmExit. In "picPreview" mode, confirmExit rebuilds the grid from
 * ReporterAlbumActivity.selectPhotoList, a static list shared with the album and preview screens.
 * initPopup runs uploadTask only while a connection is reported. A static reference to the live
 * instance is kept and cleared on destroy.
 */
package dalnetia.fulive.reporter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.PageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PicturePublishActivity extends ReporterPublishActivity {

	public Handler compressHandler;

	String failedFileName;

	int maxWidth;
	int maxHeight;

	ArrayList selectedPaths;

	PageLoader textSendListener;

	private Thread uploadThread;

	private static Context instance;

	Runnable uploadTask;

	View.OnClickListener clickListener;

	private ArrayList displayPaths;

	TextWatcher textWatcher;


	String resourceUri(int id) {
		Resources r = getResources();
		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				r.getResourcePackageName(id) + '/' +
				r.getResourceTypeName(id) + '/' +
				r.getResourceEntryName(id));

		return uri.toString();
	}

	/**
	 * Returns false only when no photo is selected and the text is blank. The toast is shown only
	 * if showHint is set.
	 */
	boolean hasContent(boolean showHint) {

		if ((selectedPaths == null || selectedPaths.isEmpty()) &&
				!AppUtil.isNotBlank(getTextContent()) ) {
			if (showHint)
				Toast
				.makeText(getApplicationContext(), R.string.reporter_publish_no_text_and_word, Toast.LENGTH_SHORT)
				.show();
			return false;
		}

		return true;
	}

	private void initViews() {
		if(currentVideoPath !=null)
			textDesEdit.setText(currentVideoPath);
		textDesEdit.requestFocus();
		onlyTextLayout.setVisibility(View.GONE);
		textDesLayout.setVisibility(View.VISIBLE);

		uploadText = (TextView)findViewById(R.id.tv_file_upload);
		uploadText.setOnClickListener(clickListener);

		InputMethodManager imm = (InputMethodManager)textDesEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the input method is not active, the keyboard task is scheduled on a Timer 200 ms
		// later instead of running at once.
		if (!imm.isActive()) {
			Timer timer = new Timer();
			timer.schedule(new ShowKeyboardTask(this, imm), 200);
		}
	}

	public PicturePublishActivity() {
		compressHandler = new PicturePublishHandler(this);

		maxWidth = 960;
		maxHeight = 960;
		textSendListener =  new PublishUploadListener(this);
		uploadTask = new PhotoCompressTask(this);
		clickListener = new PublishClickListener(this);
		textWatcher = new ContentTextWatcher(this);
	}

	public void confirmExit() {

		if(publishType.equals("picPreview")) {
			resetState();
		}
	}

	@Override
	protected boolean isContentEmpty() {

		// Counts as empty only if the superclass reports empty and no photo is selected.
		return super.isContentEmpty() && (selectedPaths == null || selectedPaths.isEmpty());
	}

	public void resetState() {
		imageGrid.setVisibility(View.VISIBLE);
		previewImage.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		picOrAudioLayout.setVisibility(View.GONE);

		imageGrid.setFocusable(true);
		imageGrid.setFocusableInTouchMode(true);
		displayPaths = new ArrayList();
		// Takes the static list itself rather than a copy, so removals made by the preview screen
		// show up here on the next reset.
		selectedPaths = ReporterAlbumActivity.selectPhotoList;

		if(null != selectedPaths && selectedPaths.size()>0) {
			uploadText.setEnabled(true);
			uploadText.setEnabled(true);
		}else {
			// With no photos, the watcher is registered on the description field, and the upload
			// button is enabled now only if text is already present.
			textDesEdit.addTextChangedListener(textWatcher);
			if(getTextContent().length()!=0) {
				uploadText.setEnabled(true);
			}
		}
		for(int i =0; i<selectedPaths.size(); i++)
			displayPaths.add(selectedPaths.get(i));
		// displayPaths was rebuilt just above, which matters because bindViews appends the add
		// tile to it.
		bindViews();
	}

	public void bindViews() {
		List imageItem = new ArrayList();
		// Below the limit, the add-tile uri is appended and selectedPaths.size()+1 tiles are
		// built. For example, 3 photos give 4 tiles with the add button last. At the limit, only
		// the photos are shown.
		if(displayPaths.size()<ReporterAlbumActivity.maxSelect) {
			displayPaths.add(resourceUri(R.drawable.add_normal));
			for(int i=0;i<selectedPaths.size()+1;i++) {
				HashMap map = new HashMap();
				map.put("image", displayPaths.get(i));
				imageItem.add(map);
			}
		}else {
			for(int i=0;i<displayPaths.size();i++) {
				HashMap map = new HashMap();
				map.put("image", displayPaths.get(i));
				imageItem.add(map);
			}
		}

		// Every row maps its "image" string to imgv_item, and the custom view binder renders those
		// strings.
		SimpleAdapter adapter = new SimpleAdapter(this, imageItem, R.layout.grid_item_one,
				new String[]{"image"}, new int[]{R.id.imgv_item});
		adapter.setViewBinder(new PublishImageViewBinder(this));
		imageGrid.setAdapter(adapter);
		imageGrid.setOnItemClickListener(new PublishPhotoItemClickListener(this));
	}

	public void initPopup() {
		// Clears any earlier cancel before a new upload starts.
		cancelled = false;
		if (ConnectionChangeReceiver.isConnected()) {
			if(uploadPopup!=null && !uploadPopup.isShowing()) {
				uploadPopup.showAtLocation(this.uploadLayout, Gravity.CENTER, 0, 0);
				if(textDesEdit != null)
					textDesEdit.setFocusable(false);
			}

			// A new thread is created on each call; no check is made for one already running.
			uploadThread = new Thread(uploadTask);
			uploadThread.start();
		} else {
			Toast.makeText(getApplicationContext(), R.string.alt_network_unavailable,Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		MyApplication.getInstance().addNamedActivity(this);
		initViews();
		// Must follow initViews, because resetState calls setEnabled on uploadText, which
		// initViews assigns.
		confirmExit();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance is not
		// wiped.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
