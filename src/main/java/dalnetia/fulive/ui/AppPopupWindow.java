/*
 * Builds and places a small action popup (pin, share, collect) for one app beside a pressed row.
 * showForApp records the activity, and showNearView measures the free space below the row to pick
 * a builder. togglePopup builds from popup_window and places the popup over the lower part of the
 * row, while initPopupWindow builds from popup_window_up and places it above the row. Each builder
 * measures its content before placement and wires click listeners. These listeners read app,
 * activity and popupWindow from this object when clicked, so the app assigned after showing is the
 * one they act on.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.Category;
import dalnetia.fulive.manager.PlazaManager;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

public class AppPopupWindow {

	/**
	 * Replaced by a new window on every show. The click and touch listeners dismiss it.
	 */
	PopupWindow popupWindow;
	/**
	 * The measured size of the content from the latest build, used to compute the screen position.
	 */
	private int popupWidth;
	private int popupHeight;
	private int[] location;
	private WindowManager windowManager;
	ApplicationBean app;
	private PlazaManager plazaManager;
	Activity activity;
	/**
	 * Created by the share listener on first use and reused afterwards.
	 */
	WeixinShareDialog weixinShare = null;
	/**
	 * Must be set before showNearView runs, because it supplies the resources for the background
	 * drawables.
	 */
	FragmentActivity fragmentActivity;

	/**
	 * Set by whichever builder ran last; showForApp hides it for O2O apps.
	 */
	private LinearLayout pinLayout;

	/**
	 * Inflates the popup_window_up layout and wires its three option listeners. It creates the
	 * popup with the focusable flag passed to the constructor.
	 */
	void initPopupWindow(FragmentActivity activity) {
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout topView = (LinearLayout) inflater.inflate(
				R.layout.popup_window_up, null);
		pinLayout = (LinearLayout) topView
				.findViewById(R.id.LinearLayout_txt_pin);

		TextView pinButton = (TextView) topView.findViewById(R.id.txt_pin);
		pinButton.setOnClickListener(new AddPinAppListener(this));

		TextView shareButton = (TextView) topView.findViewById(R.id.txt_share);
		shareButton.setOnClickListener(new ShareAppListener(this));

		TextView cellButton = (TextView) topView
				.findViewById(R.id.txt_collection);
		cellButton.setOnClickListener(new AddFavoriteListener(this));
		// Measuring with UNSPECIFIED gives the natural size before the window is laid out; without
		// it the measured width and height would still be 0 when placement uses them.
		topView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		popupWidth = topView.getMeasuredWidth();
		popupHeight = topView.getMeasuredHeight();
		popupWindow = new PopupWindow(topView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		location = new int[2];
		windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
	}

	@SuppressLint("NewApi")
	private void showNearView(View view) {
		int[] l = new int[2];
		int[] fl = new int[2];
		view.getLocationOnScreen(l);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		if (screenHeight - (l[1] + view.getHeight()) > view.getHeight()) {
			togglePopup((Activity)fragmentActivity);
			// The background is chosen by the row's left edge. An edge below 1.5 row widths gets
			// the middle drawable and anything further right gets the right drawable.
			if (l[0] >= 0 && l[0] < view.getWidth() * 1 / 2) {
				popupWindow.setBackgroundDrawable(fragmentActivity
						.getResources().getDrawable(R.drawable.bg_middle));
			} else if (l[0] >= view.getWidth() * 1 / 2
					&& l[0] < view.getWidth() * 3 / 2) {
				popupWindow.setBackgroundDrawable(fragmentActivity
						.getResources().getDrawable(R.drawable.bg_middle));
			} else {
				popupWindow.setBackgroundDrawable(fragmentActivity
						.getResources().getDrawable(R.drawable.bg_right));
			}
			// Aligns the popup's right edge with the row's right edge. For example, a row at x 0
			// that is 1080 wide with a 400-wide popup gives x = 0 - (400 - 1080) = 680.
			fl[0] = l[0] - (popupWidth - view.getWidth());

			fl[1] = l[1] + view.getHeight() * 5 / 6;
		} else {
			initPopupWindow(fragmentActivity);
			if (l[0] >= 0 && l[0] < view.getWidth() * 1 / 2) {
				popupWindow.setBackgroundDrawable(fragmentActivity
						.getResources().getDrawable(R.drawable.bg_middle_down));
			} else if (l[0] >= view.getWidth() * 1 / 2
					&& l[0] < view.getWidth() * 3 / 2) {
				popupWindow.setBackgroundDrawable(fragmentActivity
						.getResources().getDrawable(R.drawable.bg_middle_down));
			} else {
				popupWindow.setBackgroundDrawable(fragmentActivity
						.getResources()
						.getDrawable(R.drawable.bg_right_down));
			}
			fl[0] = l[0] - (popupWidth - view.getWidth());

			fl[1] = l[1] - popupHeight;
		}
		// The coordinates are absolute screen positions because NO_GRAVITY is used.
		showAtLocation(view, fl);
	}

	private void showAtLocation(View view, int[] l) {
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, l[0], l[1]);
	}

	@SuppressLint("NewApi")
	public void togglePopup(Activity activity) {
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		LinearLayout topView = (LinearLayout) inflater.inflate(
				R.layout.popup_window, null);
		pinLayout = (LinearLayout) topView
				.findViewById(R.id.LinearLayout_txt_pin);

		TextView pinButton = (TextView) topView.findViewById(R.id.txt_pin);
		pinButton.setOnClickListener(new PinClickListener(this));

		TextView shareButton = (TextView) topView.findViewById(R.id.txt_share);
		shareButton.setOnClickListener(new AppPopupShareClickListener(this));

		TextView cellButton = (TextView) topView
				.findViewById(R.id.txt_collection);
		cellButton.setOnClickListener(new CollectionClickListener(this));
		topView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		popupWidth = topView.getMeasuredWidth();
		popupHeight = topView.getMeasuredHeight();
		popupWindow = new PopupWindow(topView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		topView.setOnTouchListener(new PopupTouchListener(this));
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			location = new int[2];
			windowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	/**
	 * The order of steps matters: fragmentActivity is needed inside showNearView, and pinLayout is
	 * only assigned by the builder that showNearView calls. Because of that, the pin row's
	 * visibility can only be set after showing.
	 */
	public void showForApp(FragmentActivity fragmentActivity, View view,
			ApplicationBean app) {
		this.fragmentActivity = fragmentActivity;
		location = new int[2];
		view.getLocationOnScreen(location);
		showNearView(view);
		this.app = app;
		plazaManager = PlazaManager.getInstance("default");
		// The pin option is hidden for O2O apps and shown for every other category.
		if (app.getCategory() != Category.O2O) {
			pinLayout.setVisibility(View.VISIBLE);
		} else {
			pinLayout.setVisibility(View.GONE);
		}

	}
}
