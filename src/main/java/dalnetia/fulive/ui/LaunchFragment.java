/*
 * Builds the home screen: a grid of pinned apps and an auto-scrolling banner of app entries with
 * one indicator dot per entry. onCreate loads pinned apps from the "default" PinManager into
 * pinnedItems and banner entries from ADManager into appItems. onCreateView computes the banner
 * height from the screen width and builds the grid and the banner, and onResume starts a
 * background thread running AutoScrollRunnable, next to AutoScrollHandler. A long press on a grid
 * item builds a popup through createPopupLayout and setupPopupActions. Many fields are
 * package-visible because the listener classes given this fragment read and change them.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.ProviderAttribute;
import dalnetia.fulive.manager.ADManager;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.ui.adapter.ADViewPagerAdpter;
import dalnetia.fulive.ui.customView.BannerPager;
import dalnetia.fulive.ui.customView.MyGridView;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

import java.util.ArrayList;
import java.util.List;

public class LaunchFragment extends Fragment {

	/**
	 * Static, so it is shared by every instance; resetPendingPosition returns it to -1.
	 */
	public static int pendingPosition = -1;
	BrowserApp browserApp;
	MyGridView appGrid;
	ViewPager slidePager;
	TextView slideTitle;
	ADViewPagerAdpter slideAdapter;
	ImageView[] dotViews;
	BannerPager slideController;
	PopupWindow popupWindow;
	LayoutInflater layoutInflater;
	PinManager pinManager;
	/**
	 * Always ends with a null entry appended by loadPinnedApps, so code reading it must allow for
	 * that entry.
	 */
	List pinnedItems = new ArrayList();
	List appItems = new ArrayList();
	private View rootView;
	private ViewGroup circleLayout = null;
	private ArrayList dotViewList;
	private AppGridAdapter appGridAdapter;
	private ADManager adManager;
	private WindowManager windowManager;
	ImageLoader imageLoader = ImageLoader.getInstance();
	int pendingIndex = -1;
	WeixinShareDialog shareApi = null;
	private LinearLayout deleteItemView = null;
	boolean firstLoad = true;
	/**
	 * Guards loadThread, which may be started only once.
	 */
	private boolean threadStarted = false;

	private void initViews() {
		this.initAppGrid();
		this.initSlider();
	}

	private void initAppGrid() {
		this.appGrid = (MyGridView) this.rootView.findViewById(R.id.my_app);
		this.appGridAdapter = new AppGridAdapter(this);
		this.appGrid.setAdapter(this.appGridAdapter);
		this.appGrid.setOnItemLongClickListener(this.onItemLongClickListener);
		this.appGrid.setOnItemClickListener(this.onItemClickListener);
	}

	private void loadAppsFromLocal() {
		boolean status = this.adManager.getAppsFromLocal();
		if (status) {
			this.appItems.clear();
			this.appItems.addAll(this.adManager.getAppList());
		}
	}

	Handler handler = new AutoScrollHandler(this);

	/**
	 * Order matters here: slideController, dotViewList, circleLayout and slideTitle must be
	 * assigned before refreshDots, which uses all four.
	 */
	private void initSlider() {
		this.slideAdapter = new ADViewPagerAdpter(this.appItems,
				this.getActivity(), AppConstants.imageOptions);
		this.slidePager = (ViewPager) this.rootView
				.findViewById(R.id.image_slide_page);
		this.slidePager.getLayoutParams().height = AppConstants.slideHeight;
		this.slideController = new BannerPager(this.browserApp, this);
		this.dotViewList = new ArrayList();
		this.circleLayout = (ViewGroup) this.rootView
				.findViewById(R.id.layout_circle_images);
		this.slideTitle = (TextView) this.rootView
				.findViewById(R.id.tvSlideTitle);
		this.refreshDots();
		this.slidePager.setAdapter(this.slideAdapter);
		if (this.slideAdapter.getCount() > 0) {
			// Starts in the middle of the adapter's pages, rounded down to a multiple of the item
			// count. With 1000 pages and 3 items this gives 500 - 500 % 3 = 500 - 2 = 498, and 498
			// % 3 = 0, the first item's position in the cycle.
			int currentItem = this.slideAdapter.getCount() / 2
					- this.slideAdapter.getCount() / 2 % this.appItems.size();
			this.slidePager.setCurrentItem(currentItem);
		}
		this.slidePager
				.setOnPageChangeListener(new AppPageChangeListener(this));
		this.slidePager.setOnTouchListener(new ReleaseTouchListener(this));
	}

	/**
	 * Rebuilds the dot row and the wrapped banner images from appItems. dotViews is reallocated at
	 * the current size so it always matches appItems.
	 */
	private void refreshDots() {
		int size = this.appItems.size();
		this.dotViews = new ImageView[size];
		this.circleLayout.removeAllViews();
		this.slideController.createDots(size);
		this.dotViewList.clear();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: left 10, top 30, right 10, bottom 10.
		layoutParams.setMargins(10, 30, 10, 10);
		for (int i = 0; i < size; i++) {
			ImageView adImageView = new ImageView(this.browserApp);
			AppBean bean = (AppBean) this.appItems.get(i);
			String imageUri = bean.getIconStr(true);

			this.imageLoader.displayImage(imageUri, adImageView,
					AppConstants.imageOptions);
			this.dotViewList.add(slideController.wrapAdImage(adImageView));
			this.dotViews[i] = slideController.createDot(i);
			View dotContainer = slideController.wrapWithWeight(this.dotViews[i],
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dotContainer.setLayoutParams(layoutParams);
			this.circleLayout.addView(dotContainer);
		}
		// Title and link come from the first entry; with no entries the earlier title and url stay
		// as they were.
		if (this.appItems.size() != 0) {
			this.slideTitle.setText(((AppBean) this.appItems.get(0)).getTitle());
			String url = ManagerJsonHelper
					.appToJson((AppBean) this.appItems.get(0));
			this.slideController.setUrl(url);
		}
	}

	final void dismissPopup() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	/**
	 * position indexes pinManager's app list. Share is wired for every app, delete only for apps
	 * that are not STATIC_APP.
	 */
	void setupPopupActions(LinearLayout actionPanel, int position) {
		LinearLayout shareItemView = (LinearLayout) actionPanel
				.findViewById(R.id.txt_share);
		shareItemView.setOnClickListener(new ShareClickListener(
				this));

		this.popupWindow.setOutsideTouchable(true);

		if (((ApplicationBean) this.pinManager.getAppArrayList().get(position))
				.getProviderAttribute() != ProviderAttribute.STATIC_APP) {
			this.deleteItemView = (LinearLayout) actionPanel
					.findViewById(R.id.txt_delete);
			this.deleteItemView
					.setOnClickListener(new RemoveAppClickListener(this));
		}

		actionPanel.setOnTouchListener(new DismissTouchListener(this));
		// Closes the popup if it is already showing.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	/**
	 * Returns null for a STATIC_APP whose url starts with "fulive:", so callers must handle null.
	 * Other STATIC_APP entries get the share-only layout, and all other apps get the layout that
	 * also offers delete.
	 */
	LinearLayout createPopupLayout(int position) {
		LinearLayout layout = null;
		ApplicationBean bean = (ApplicationBean) this.pinManager
				.getAppArrayList().get(position);
		if (bean.getProviderAttribute() == ProviderAttribute.STATIC_APP
				&& bean.getUrl().startsWith("fulive:")) {
			return layout;
		}
		
		if (((ApplicationBean) this.pinManager.getAppArrayList().get(position))
				.getProviderAttribute() != ProviderAttribute.STATIC_APP) {
			layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.popup_window_launch, null);
		} else {
			layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.popup_window_launch_for_share, null);
		}
		return layout;
	}

	/**
	 * Removes the entry only from the in-memory pinnedItems list; PinManager is not touched here.
	 */
	void removeItem(int position) {
		ApplicationBean bean = this.appGridAdapter.getBean(position);
		this.pinnedItems.remove(bean);
		this.appGridAdapter.notifyDataSetChanged();
	}

	protected AdapterView.OnItemLongClickListener onItemLongClickListener = new ItemLongClickListener(
			this);

	protected AdapterView.OnItemClickListener onItemClickListener = new AppItemClickListener(this);

	/**
	 * flag true rereads through reGetAppsFromLocal, false uses getAppsFromLocal. Each AppBean is
	 * cast to ApplicationBean. If loading fails, the list holds just the trailing null.
	 */
	private void loadPinnedApps(boolean flag) {
		pinnedItems.clear();
		this.pinManager = PinManager.getInstance("default");
		if (flag) {
			boolean status = pinManager.reGetAppsFromLocal();
			if (status) {
				List<AppBean> pinnedApps = pinManager.getAppArrayList();
				for (AppBean app : pinnedApps) {
					ApplicationBean pinnedApp = (ApplicationBean) app;
					this.pinnedItems.add(pinnedApp);
				}
			}
		} else {
			boolean status = pinManager.getAppsFromLocal();
			if (status) {
				List<AppBean> pinnedApps = pinManager.getAppArrayList();
				for (AppBean app : pinnedApps) {
					ApplicationBean pinnedApp = (ApplicationBean) app;
					this.pinnedItems.add(pinnedApp);
				}
			}
		}
		// Appended on every path, after any loaded apps.
		pinnedItems.add(null);
	}

	public void resetPendingPosition() {
		if (-1 != pendingPosition) {
			pendingPosition = -1;
		}
	}

	public void refreshSlider() {
		if (this.slideAdapter != null) {
			this.circleLayout.invalidate();
			this.appItems.clear();
			this.appItems.addAll(this.adManager.getAppList());
			this.refreshDots();
			this.slideAdapter.notifyDataSetChanged();
			if (this.slideAdapter.getCount() > 0) {
				int currentItem = this.slideAdapter.getCount() / 2
						- this.slideAdapter.getCount() / 2
						% this.appItems.size();
				this.slidePager.setCurrentItem(currentItem);
			}
		}
	}

	/**
	 * Created along with the fragment but started only from startLoadThread.
	 */
	Thread loadThread = new Thread(new AutoScrollRunnable(this));

	public void startLoadThread() {
		this.threadStarted = true;
		// Thread.start throws IllegalThreadStateException on a second call, which is why onResume
		// checks threadStarted.
		this.loadThread.start();
	}

	public void refreshPinned() {
		this.loadPinnedApps(true);
		this.appGridAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.home_content, container, false);
		layoutInflater = inflater;
		this.windowManager = (WindowManager) this.browserApp
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		this.windowManager.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels / 3;
		// The banner height is 88 percent of a third of the screen width, in pixels. For a screen
		// 1080 wide, that is 360 and then 360 * 88 / 100 = 316. It is written to a static before
		// initViews because initSlider reads it.
		AppConstants.slideHeight = width * 88 / 100;
		this.initViews();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			this.loadPinnedApps(false);
			// This hint can arrive before onCreateView, when appGridAdapter is still null.
			if (this.appGridAdapter != null) {
				this.appGridAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.browserApp = (BrowserApp) getActivity();
		this.browserApp.reSetTitle(getString(R.string.fulive_homepage));
		this.adManager = ADManager.getInstance("default");
		// Runs before onCreateView, so the grid and banner data are ready when the views are
		// built.
		this.loadPinnedApps(true);
		this.loadAppsFromLocal();
	}

	@Override
	public void onResume() {
		super.onResume();
		// slidePager is assigned in onCreateView, which runs before onResume.
		this.slidePager.setFocusable(true);
		this.slidePager.setFocusableInTouchMode(true);
		this.slidePager.requestFocus();
		if (!this.threadStarted)
			this.startLoadThread();
	}
}
