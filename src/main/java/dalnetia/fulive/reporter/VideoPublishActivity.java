/*
 * Video variant of the publish screen. It reads the "videoFilePath" extra, makes that path the
 * only attachment and shows a frame of the video as the preview. The screen counts as non-empty
 * while that path is set.
 */
package dalnetia.fulive.reporter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.comm.support.AppUtil;

import java.io.IOException;

public class VideoPublishActivity extends ReporterPublishActivity {
	String videoPath;

	/**
	 * Returns null when the retriever fails, so the preview then shows no bitmap; release errors
	 * are only printed.
	 */
	private Bitmap getVideoFrame(String videoPath) {
		MediaMetadataRetriever mMmr = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			mMmr.setDataSource(videoPath);
			bitmap = mMmr.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				mMmr.release();
			} catch (RuntimeException | IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void initVideoPreview() {
		textDesEdit.requestFocus();
		onlyTextLayout.setVisibility(View.GONE);
		textDesLayout.setVisibility(View.VISIBLE);
		// launchIntent was set by readIntent inside the base onCreate, so this must run after it.
		videoPath = launchIntent.getExtras().getString("videoFilePath");
		// A null or empty path leaves the upload view, preview and attachments untouched.
		if ((videoPath != null) && (!videoPath.isEmpty())) {
			uploadText.setEnabled(true);
			setAttachments(null, videoPath);
			previewImage.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.VISIBLE);
			Bitmap bitmap = getVideoFrame(videoPath);
			previewImage.setImageBitmap(bitmap);
			previewImage.setOnClickListener(new PreviewClickListener(
					this));
		}
	}

	@Override
	protected boolean isContentEmpty() {
		// Empty only when both text fields are empty and the video path is blank, so a chosen
		// video alone makes back prompt for confirmation.
		return ((super.isContentEmpty()) && (!AppUtil.isNotBlank(videoPath)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addNamedActivity(this);
		initVideoPreview();
	}
}
