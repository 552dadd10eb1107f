/*
 * Pages through local photos in a ViewPager and, depending on the mode string, either lets the
 * user uncheck photos before publishing or delete them. Subclasses fill mode, photoList,
 * selectedList and currentIndex and call setupPager; onStart reads mode, so it must be set by
 * then. Changes go straight into the static lists of ReporterAlbumActivity, and finishPublish and
 * exitPreview pass the result on to PicturePublishActivity. A Timer runs refreshTask every second
 * from onCreate until onDestroy.
 */
package dalnetia.fulive.reporter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BasePhotoPreviewActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	protected List photoList;
	/**
	 * Paths the user has unchecked in this preview. A path in this list shows checkbox_no and is
	 * left out of the publish count and the publish list.
	 */
	protected List selectedList;
	protected boolean barsHidden;
	protected int currentIndex;
	protected String mode;
	final Handler handler = new PhotoPreviewHandler(this);
	TimerTask refreshTask = new PhotoPreviewTimerTask(this);
	int pendingPosition = 0;
	private Timer timer;
	private ViewPager viewPager;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	private ImageButton backButton;
	private ImageButton deleteButton;
	private TextView percentText;
	private TextView publishText;
	private PagerAdapter pagerAdapter = new PhotoPagerAdapter(this);

	View.OnClickListener clickListener = new PhotoPreviewClickListener(this);

	@SuppressLint("StringFormatMatches")
	private void handleDeleteOrSelect() {
		String currentPath = (String) this.photoList.get(this.currentIndex);
		if (this.mode.equals("previewSelect")
				|| this.mode.equals("reporterAlbumPreviewActivity")) {
			// Below the limit, a photo can be checked or unchecked. While the album selection is
			// full, a photo can still be unchecked but not checked again. With a limit of 9 and 9
			// selected, tapping a checked photo unchecks it, and tapping an unchecked one shows
			// the maximum toast.
			if (ReporterAlbumActivity.selectedPhotos.size() < ReporterAlbumActivity.maxSelect) {
				if (this.selectedList.contains(currentPath)) {
					this.selectedList.remove(currentPath);
					ReporterAlbumActivity.selectedPhotos.add(currentPath);
				} else {
					this.selectedList.add(currentPath);
					ReporterAlbumActivity.removeSelected(currentPath);
				}
			} else if (!this.selectedList.contains(currentPath)) {
				this.selectedList.add(currentPath);
				ReporterAlbumActivity.removeSelected(currentPath);
			} else {
				AppUtil.showToast(getApplicationContext(), String.format(
						getString(R.string.public_picture_max_number,
								Integer.valueOf(ReporterAlbumActivity.maxSelect))), 0);
			}
			updateCheckbox();
			updatePublishButton();
		} else if (this.mode.equals("previewDelete")
				&& this.photoList.size() > 0) {
			if (ReporterAlbumActivity.selectedPhotos.contains(currentPath)) {
				ReporterAlbumActivity.removeSelected(currentPath);
			}
			if (ReporterAlbumActivity.capturedPhotos.contains(currentPath)) {
				ReporterAlbumActivity.removeCaptured(currentPath);
			}
			this.photoList.remove(currentPath);
			pagerAdapter.notifyDataSetChanged();
			if (photoList.size() == 0) {
				exitPreview();
			} else {
				updateCounter();
			}
		}
	}

	final void toggleBars() {
		if (!barsHidden) {
			AnimationHelper helper = new AnimationHelper(this.getApplicationContext(),
					R.anim.translate_up);
			// Fill-after keeps each bar where its animation ends. The bottom bar only moves in
			// previewSelect mode.
			helper.setInterpolator(new LinearInterpolator()).setFillAfter(true)
					.startOn(this.topLayout);
			if (this.mode.equals("previewSelect")) {
				helper = new AnimationHelper(this.getApplicationContext(),
						R.anim.translate_down);
				helper.setInterpolator(new LinearInterpolator())
						.setFillAfter(true).startOn(this.bottomLayout);
			}
			barsHidden = true;
		} else {
			AnimationHelper helper = new AnimationHelper(this.getApplicationContext(),
					R.anim.translate_down_current);
			helper.setInterpolator(new LinearInterpolator()).setFillAfter(true)
					.startOn(this.topLayout);
			if (this.mode.equals("previewSelect")) {
				helper = new AnimationHelper(this.getApplicationContext(),
						R.anim.translate_up_current);
				helper.setInterpolator(new LinearInterpolator())
						.setFillAfter(true).startOn(this.bottomLayout);
			}
			barsHidden = false;
		}
	}

	private void finishPublish() {
		// The publish list is rebuilt from scratch, with captured photos first and then album
		// selections, before unchecked paths are dropped from it.
		ReporterAlbumActivity.selectPhotoList.clear();
		ReporterAlbumActivity.selectPhotoList
				.addAll(ReporterAlbumActivity.capturedPhotos);
		ReporterAlbumActivity.selectPhotoList
				.addAll(ReporterAlbumActivity.selectedPhotos);

		if (this.mode.equals("reporterAlbumPreviewActivity")) {
			for (String imgUrl : (ArrayList<String>) ReporterAlbumActivity.selectPhotoList) {
				Bitmap bitmap = AlbumImageLoader.getInstance()
						.getBitmapFromMemCache(imgUrl);
				if (bitmap == null) {
					// A bitmap missing from the memory cache is decoded at 120 by 120. A path that
					// cannot be decoded is skipped and gets no thumbnail.
					bitmap = ImageCompressUtil.loadSampledBitmap(imgUrl, 120,
							120);
					if (bitmap == null) {
						continue;
					}
				}
				ReporterAlbumActivity.thumbnailCache
						.put(imgUrl, bitmap);
			}
		}
		if (this.selectedList != null && this.selectedList.size() > 0) {
			ReporterAlbumActivity.selectPhotoList.removeAll(this.selectedList);
		}
		// PicturePublishActivity opens only when at least one photo remains, but this screen
		// finishes either way.
		if (ReporterAlbumActivity.selectPhotoList.size() != 0) {
			Intent intent = new Intent(this, PicturePublishActivity.class);
			intent.putExtra("type", "picPreview");
			this.startActivity(intent);
		}
		finish();

	}

	protected void setupPager() {
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setCurrentItem(this.currentIndex);
	}

	@Override
	public void onPageSelected(int position) {
		this.currentIndex = position;
		updateCounter();
		if (this.mode.equals("previewSelect")
				|| this.mode.equals("reporterAlbumPreviewActivity"))
			updateCheckbox();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	protected void exitPreview() {
		finish();
		// Only delete mode or a set video path sends the user on with the remaining photos. The
		// cast requires photoList to be an ArrayList.
		if (this.mode.equals("previewDelete")
				|| AppUtil.isNotBlank(ReporterPublishActivity.currentVideoPath)) {
			Intent intent = new Intent(this, PicturePublishActivity.class);
			intent.putExtra("type", "picPreview");
			intent.putStringArrayListExtra("selectPhotoList",
					(java.util.ArrayList<String>) this.photoList);
			this.startActivity(intent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	protected void updateCounter() {
		// The position is 1-based, so index 2 of 7 photos reads (3/7).
		percentText.setText(new StringBuilder().append("(")
				.append(currentIndex + 1).append("/")
				.append(this.photoList.size()).append(")").toString());
	}

	protected void updatePublishButton() {
		// The checked count is all photos minus unchecked ones. With a limit of 9 and 2 captured
		// photos, 5 photos with 1 unchecked give 4, shown as 完成 ( 4/7 ). Zero disables the button,
		// and a count above the limit enables it but leaves the text unchanged.
		int selected = this.photoList.size() - this.selectedList.size();
		if (1 <= selected && selected < ReporterAlbumActivity.maxSelect) {
			publishText.setEnabled(true);
			publishText.setText(new StringBuilder().append("完成").append(" ( ")
					.append(selected)
					.append("/")
					.append(ReporterAlbumActivity.maxSelect
							- ReporterAlbumActivity.capturedPhotos.size())
							.append(" )").toString());
		} else if (selected == 0) {
			publishText.setEnabled(false);
			publishText.setText("完成");
		} else if (selected == ReporterAlbumActivity.maxSelect) {
			publishText.setEnabled(true);
			publishText.setText(new StringBuilder().append("完成").append(" ( ")
					.append(selected)
					.append("/")
					.append(ReporterAlbumActivity.maxSelect
							- ReporterAlbumActivity.capturedPhotos.size())
							.append(" )").toString());
		} else {
			publishText.setEnabled(true);
		}
	}

	protected void updateCheckbox() {
		// Being in selectedList means unchecked, hence checkbox_no.
		if (this.selectedList
				.contains(this.photoList.get(this.currentIndex))) {
			deleteButton.setImageResource(R.drawable.checkbox_no);
		} else {
			deleteButton.setImageResource(R.drawable.checkbox_ok);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitPreview();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back_app) {
			exitPreview();
		}
		if (view.getId() == R.id.btn_delete_app) {
			handleDeleteOrSelect();
		}
		if (view.getId() == R.id.tv_photo_publish) {
			finishPublish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_photopreview);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top_app);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_publish);
		backButton = (ImageButton) findViewById(R.id.btn_back_app);
		deleteButton = (ImageButton) findViewById(R.id.btn_delete_app);
		percentText = (TextView) findViewById(R.id.tv_percent_app);
		viewPager = (ViewPager) findViewById(R.id.vp_base_app);
		publishText = (TextView) findViewById(R.id.tv_photo_publish);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		publishText.setOnClickListener(this);
		// The true flag makes the timer thread a daemon. refreshTask runs at once and then every
		// 1000 ms.
		this.timer = new Timer(true);
		this.timer.schedule(this.refreshTask, 0L, 1000L);
		this.overridePendingTransition(R.anim.activity_alpha_action_in, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Delete mode hides the bottom publish bar and shows the button as a delete icon.
		if (this.mode.equals("previewDelete")) {
			bottomLayout.setVisibility(View.GONE);
			deleteButton.setImageResource(R.drawable.photo_delet_normal);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled first, so refreshTask gets no further runs after destruction.
		this.timer.cancel();
		super.onDestroy();
	}
}
