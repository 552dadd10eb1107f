/*
 * Shows a swipeable gallery of full-size photos and saves the selected one to external storage.
 * onViewCreated reads the URL list and start index from the arguments, fills the Gallery, and
 * wires two listeners: PhotoSelectListener keeps position in step with the selection, and
 * SaveClickListener calls saveImage. saveImage looks up the current URL in Glide's disk cache and
 * copies the cached file into a folder on external storage. The static current field points at the
 * latest bound instance so that saveImage and BigPhotoHandler can reach its activity.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.StringSignature;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.CommonUtils;
import dalnetia.fulive.nativeReporter.adapter.ShowBigImageAdapter;
import dalnetia.fulive.ui.BrowserApp;

import java.io.File;
import java.util.ArrayList;

public class BigPhotoFragment extends Fragment {
	/**
	 * Copies the already cached image for the current position instead of downloading it again; if
	 * the cache has no entry yet, the user is told the image is still loading.
	 */
	final void saveImage() {
		// Opens the photo disk cache with a 30 MB limit (1024 * 1024 * 30 bytes) and looks up the
		// file keyed by the URL's string signature.
		File source_file = ((DiskLruCacheWrapper) DiskLruCacheWrapper
				.get(Glide.getPhotoCacheDir(current.getActivity()), 1024 * 1024 * 30))
				.get(new StringSignature((String) this.photoUrls.get(this.position)));

		if (source_file == null) {
			Toast.makeText(getActivity(), "图片加载中，请稍后。", Toast.LENGTH_SHORT)
					.show();
		} else {
			File parentFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/富生活/");
			File destFile = null;
			// mkdir returns false when the folder already exists, so isDirectory covers that case;
			// if both fail, destFile stays null and the null check below returns.
			if (parentFile.mkdir() || parentFile.isDirectory()) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(source_file.getAbsolutePath());
				if (bitmap == null) {
					return;
				}
				// A decoded bitmap with a null config is saved with a .gif extension, any other
				// with .jpg.
				if (bitmap.getConfig() != null) {
					destFile = new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/富生活/"
									+ buildFileName(this.position) + ".jpg");
				} else {
					destFile = new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/富生活/"
									+ buildFileName(this.position) + ".gif");
				}
				// A non-empty file already at the destination counts as saved, so the copy is
				// skipped.
				if (destFile.exists() && destFile.length() != 0) {
					Toast.makeText(getActivity(), "该图片已经保存。",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			if (destFile == null) {
				return;
			}
			// On success the file is announced to the media scanner so gallery apps can list it; a
			// failed copy shows no message.
			boolean copy_result = CommonUtils.copyFile(source_file, destFile);
			if (copy_result) {
				Toast.makeText(getActivity(), "图片已成保存至相册。",
						Toast.LENGTH_SHORT).show();
				Uri uri = Uri.parse("file://" + destFile.getAbsolutePath());
				BrowserApp.mAppContext.sendBroadcast(new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
			}
		}
	}

	/**
	 * Handles message 138 by showing a network-unavailable toast.
	 */
	private Handler handler = new BigPhotoHandler(this);
	ArrayList photoUrls;
	private Gallery gallery;
	private Button saveButton;
	int position;
	private View rootView;
	/**
	 * Set in bindViews; saveImage uses it for the cache directory and BigPhotoHandler uses it for
	 * its toast.
	 */
	public static BigPhotoFragment current = null;
	private ShowBigImageAdapter adapter;
	public static String PHOTO_KEY = "showingphoto";

	private void bindViews(View rootView) {
		this.gallery = ((Gallery) rootView
				.findViewById(R.id.reporter_show_big_photo_galley));
		this.saveButton = ((Button) rootView
				.findViewById(R.id.reporter_show_big_photo_save));
		// The caller must supply both "hitImagePostion" and "bigphotourls" in the arguments;
		// saveImage and PhotoSelectListener index into photoUrls.
		this.position = getArguments().getInt("hitImagePostion");

		this.photoUrls = getArguments().getStringArrayList("bigphotourls");

		this.adapter = new ShowBigImageAdapter(getActivity()
				.getApplicationContext(), this.photoUrls);
		this.gallery.setAdapter(this.adapter);
		current = this;

		this.gallery.setSelection(this.position, true);
		this.gallery.setOnItemSelectedListener(new PhotoSelectListener(this));

		this.saveButton.setOnClickListener(new SaveClickListener(this));
	}

	private String buildFileName(int position) {
		String src = (String) this.photoUrls.get(position);
		return src.substring(src.lastIndexOf('/'), src.length());
	}

	public void initViews() {
		// Rebinds using the view stored in onViewCreated, so it must only be called after that has
		// run.
		bindViews(this.rootView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.show_big_photo_activity, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView = view;
		bindViews(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Notifies the app-wide handler with message 626 that the photo view is gone; the matching
		// 625 messages come from PhotoSelectListener.
		BrowserApp.mAppContext.GetHandler().sendEmptyMessage(626);
	}
}
