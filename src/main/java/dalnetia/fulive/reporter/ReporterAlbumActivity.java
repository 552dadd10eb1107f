/*
 * Lists device images from MediaStore, newest first, in a pull-to-refresh grid. Gallery picks and
 * camera captures are kept in static lists shared with the preview and publish screens. These are
 * merged into selectPhotoList before PicturePublishActivity opens. onCreate keeps a fixed order:
 * views, query, first page, adapter, listeners; loadPage needs the cursor and the adapter needs
 * pageItems. A camera capture goes to a timestamped file, gets a cached thumbnail, and goes
 * straight to publishing. The cursor stays open for paging until onDestroy.
 */
package dalnetia.fulive.reporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReporterAlbumActivity extends Activity {

	/**
	 * selectedPhotos holds gallery picks and capturedPhotos holds camera shots. selectPhotoList is
	 * their merge, read by the publish and preview screens. The LruCache uses the default size of
	 * one per entry, so it keeps at most 9 bitmaps.
	 */
	public static ArrayList selectedPhotos = new ArrayList();
	public static ArrayList capturedPhotos = new ArrayList();
	public static ArrayList selectPhotoList = new ArrayList();
	public static android.support.v4.util.LruCache thumbnailCache = new android.support.v4.util.LruCache(9);

	/**
	 * Set in onCreate, so loadResourceBitmap fails until an album instance has been created.
	 */
	private static Context context;

	public static Bitmap loadResourceBitmap(int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * Reads the DATA column for the next min(count, max) rows from the cursor's current position.
	 * For example, 40 images with max 89 give 40 paths. A null cursor gives an empty list.
	 */
	List loadPaths(int offset, int max)
	{
		List result = new ArrayList();
		if(cursor == null) {
			return result;
		}
		if(cursor.getCount() < max) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToNext();
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				result.add(cursor.getString(dataIndex));
			}
		}else {
			for (int i = 0; i < max; i++) {
				cursor.moveToNext();
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				result.add(cursor.getString(dataIndex));
			}
		}

		return result;
	}

	private TextView doneButton;
	PullToRefreshGridView gridView;
	private ImageButton returnButton;
	private TextView previewButton;

	ImgAdapter adapter;
	List pageItems;
	int pageOffset;
	Cursor cursor;
	int pageEnd;

	public static void removeSelected(String path) {
		selectedPhotos.remove(path);
	}

	public static void removeCaptured(String path) {
		capturedPhotos.remove(path);
	}

	/**
	 * Limit on photos per post. updateDoneButton counts camera captures against it.
	 */
	public static int maxSelect = 9;
	public static int mode = 0;

	void startPreview(ArrayList photos) {
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", photos);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	void startPreviewAt(List photos, int position) {
		Intent intent = new Intent(this, ReporterAlbumPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", (Serializable)photos);
		intent.putExtras(bundle);
		intent.putExtra("position", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	public ReporterAlbumActivity() {
		pageOffset = 0;
		pageEnd = 0;
	}

	private void bindViews() {
		returnButton = (ImageButton)findViewById(R.id.imgbtn_topbar_return);
		gridView = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
		previewButton = (TextView)findViewById(R.id.pull_tv_selectpic_preview);
		doneButton = (TextView)findViewById(R.id.pull_tv_total_count);
		returnButton.setOnClickListener(returnClickListener);
	}

	private void queryImages() {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储！", Toast.LENGTH_SHORT).show();
		}else {
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.DATE_ADDED,
							MediaStore.Images.Media.SIZE
					}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		}
	}

	private void loadPage() {
		pageItems = loadPaths(pageOffset, 89);
		// A null is put at index 0, so grid position 0 holds no path and photo paths start at
		// position 1.
		pageItems.add(0, null);
		if(cursor == null) {
			pageEnd = 0;
		}else if(cursor.getCount() < 89) {
			pageEnd = cursor.getCount();
		}else {
			pageEnd = pageOffset + 89;
		}
	}

	private void setupAdapter() {
		adapter = new ImgAdapter(this, pageItems, R.layout.grid_item, handler, AppUtil.getScreenWidth(this));
		gridView.setAdapter(adapter);
		gridView.setOnRefreshListener(new AlbumRefreshListener(this));
	}

	private void bindListeners() {
		previewButton.setOnClickListener(new AlbumSubmitClickListener(this));
		doneButton.setOnClickListener(new AlbumActionClickListener(this));
	}

	public Handler handler = new AlbumHandler(this);
	View.OnClickListener returnClickListener = new AlbumBackClickListener(this);

	final void openPublish() {
		// Cleared and refilled with captures first, then picks. This is the same list
		// PicturePublishActivity.resetState reads.
		selectPhotoList.clear();
		if(capturedPhotos.size() > 0)
			selectPhotoList.addAll(capturedPhotos);
		if(selectedPhotos.size() > 0)
			selectPhotoList.addAll(selectedPhotos);
		Intent intent = new Intent(this, PicturePublishActivity.class);
		intent.putExtra("type", "picPreview");
		intent.putStringArrayListExtra("selectPhotoList", selectPhotoList);
		startActivity(intent);
	}

	final void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The request code 2000 is matched in onActivityResult. The camera writes the full image
		// to the file uri passed in EXTRA_OUTPUT.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		String photoPath = createPhotoPath();
		if(photoPath == null) {
			Toast.makeText(this, "暂无外部存储！", Toast.LENGTH_SHORT).show();
			return;
		}
		Uri uri =  Uri.fromFile(new File(photoPath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2000);
	}

	/**
	 * Remembers the last file path handed to the camera, so onActivityResult knows which file to
	 * load.
	 */
	private String capturePath = null;

	private String createPhotoPath() {
		String path;
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile",
					"SD card is not avaiable/writeable right now.");
			return null;
		}
		path = Environment.getExternalStorageDirectory() + "/Fulive_photos/";
		File dir = new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
		// The name is the current time to the second, so two captures in the same second get the
		// same file name.
		String fileName = new DateFormat().format("yyyyMMdd_kkmmss",
				Calendar.getInstance(Locale.CHINA)) + ".jpg";
		capturePath = path + fileName;
		Log.i("photo", "fileoldpath is ---" + capturePath);
		return capturePath;
	}

	/**
	 * Shows picks over the slots left after captures. For example, 2 captured and 3 picked give
	 * "完成 ( 3/7 )".
	 */
	public void updateDoneButton() {
		if(selectedPhotos.size() == 0) {
			doneButton.setEnabled(false);
			doneButton.setText("完成");
		}else {
			doneButton.setEnabled(true);
			int freetime = maxSelect - capturedPhotos.size();
			doneButton.setText("完成 ( " + selectedPhotos.size() + "/" + freetime + " )");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 2000 && resultCode == Activity.RESULT_OK) {
			boolean success = true;
			// The path is added before the check and removed again in the else branch if decoding
			// fails.
			capturedPhotos.add(capturePath);
			// Decodes a 150x150 sample, which both checks the file is readable and provides the
			// cached thumbnail.
			Bitmap bitmap = ImageCompressUtil.loadSampledBitmap(capturePath, 150, 150);
			if(capturePath != null && bitmap != null) {
				try {
					thumbnailCache.put(capturePath, bitmap);
				}catch(Exception e) {
					e.printStackTrace();
					success  = false;
					Toast.makeText(context, "获取照片异常，请重新选取图片。", Toast.LENGTH_SHORT).show();
				}finally {
					// Publishing opens only if the cache put did not throw.
					if(success)
						openPublish();
				}
			}else {
				Toast.makeText(context, "获取照片异常，请重新选取图片。", Toast.LENGTH_SHORT).show();
				capturedPhotos.remove(capturePath);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reporter_album);

		context = this;
		MyApplication.getInstance().addNamedActivity(this);
		bindViews();
		queryImages();
		loadPage();
		setupAdapter();
		bindListeners();
	}

	protected void onDestroy() {
		super.onDestroy();
		if(cursor != null)
			cursor.close();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// With any pick or a video path, the publish screen opens. super.onKeyDown still
			// handles the back press afterwards.
			if(!selectedPhotos.isEmpty() || AppUtil.isNotBlank(ReporterPublishActivity.currentVideoPath)) {
				openPublish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}


	protected void onResume() {
		super.onResume();
		// Refreshes the grid and button on return, since the preview screens can change the static
		// lists.
		adapter.notifyDataSetChanged();
		updateDoneButton();
	}
}
