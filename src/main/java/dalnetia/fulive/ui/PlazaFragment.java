/*
 * Shows a banner of ads in a ViewPager with one dot per ad, a one-row grid of top-level apps, and
 * a pull-to-refresh list of the selected grid app's sub-apps. onCreate fills appList from
 * PlazaADManager's local cache and has PlazaManager load its own cache, so both managers exist
 * before onCreateView builds the banner, grid and list. onCreateView then requests fresh data
 * through the PageLoader callbacks. Package-visible fields are shared with the listeners,
 * callbacks and handler built with this fragment, and onDestroy cancels the managers' listeners.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.PlazaADManager;
import dalnetia.fulive.manager.PlazaManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.ui.adapter.ADViewPagerAdpter;
import dalnetia.fulive.ui.adapter.PlazaGridAdapter;
import dalnetia.fulive.ui.adapter.PlazaListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlazaFragment extends Fragment  {
	PlazaManager plazaManager = null;
	PlazaADManager adManager = null;

	private View rootView;
	
	ADViewPagerAdpter adAdapter;

	RelativeLayout adLayout;
	ViewPager adViewPager;
	ImageView adImageView;
	TextView adTitleText;
	/**
	 * Created and initialised with the activity in onCreate.
	 */
	AppPopupWindow plazaHelper;
	
	private LinearLayout pointsLayout;

	private dalnetia.fulive.comm.support.PageLoader adDataCallback = null;
	private dalnetia.fulive.comm.support.PageLoader appDataCallback = null;
	dalnetia.fulive.comm.support.PageLoader listDataCallback = null;

	int pageIndex = 0;
	List appList = new ArrayList(); // app list on Banner
	ArrayList subAppList = new ArrayList(); // list on page
	ArrayList pointViews = new ArrayList(); // point images

	GridView gridView;
	private ImageView gridLoadingImage;
	private AnimationDrawable gridLoadingAnimation;
	ArrayList gridAppList = new ArrayList();
	PlazaGridAdapter gridAdapter = null;
	
	PullToRefreshListView listView = null;
	PlazaListAdapter listAdapter = null;
	private LinearLayout gridLinearLayout;

	int pendingIndex = -1;
	/**
	 * -1 means no grid app is selected; initGridAndList selects the first one, and loadSubApps
	 * ignores out-of-range values.
	 */
	int selectedGridIndex = -1;
	boolean resumed = true;
	private boolean dataLoading = false;
	
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new PlazaHandler(this);
	
	private void loadLocalAds() {
		adManager = PlazaADManager.getInstance("default");
		// appList is replaced only when the local read reports success; otherwise it keeps its
		// contents.
		if (adManager.getAppsFromLocal()) {
			appList.clear();
			appList.addAll(adManager.getAppList());
		}
	}

	private void loadLocalApps() {
		plazaManager = PlazaManager.getInstance("default");

		if (plazaManager.getAppsFromLocal()) {
		}
	}

	private void initAdViews() {
		adTitleText = (TextView) rootView.findViewById(R.id.txt_plaza_ad_title);
		adLayout = (RelativeLayout) rootView.findViewById(R.id.layout_plaza_ad);
		adViewPager = (ViewPager) rootView.findViewById(R.id.vp_plaza);
		adLayout.getLayoutParams().height = AppConstants.adHeight;

		pointsLayout = (LinearLayout) rootView.findViewById(R.id.layout_point_plaza);

		adAdapter = new ADViewPagerAdpter(appList, getActivity(), AppConstants.adDisplayOptions);
		buildAdPoints();
		adViewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		adViewPager.setAdapter(adAdapter);

		if (adAdapter.getCount() > 0) {
            int positionAdapter = 0;
            // Starts near the middle of the adapter range, rounded down to a multiple of the ad
            // count: with a count of 1000 and 3 ads, 500 - 500 % 3 = 498.
            positionAdapter = adAdapter.getCount() / 2 - adAdapter.getCount() / 2 % (appList.size());
            adViewPager.setCurrentItem(positionAdapter);
        }

		// dataLoading is set only by startDataThread and never cleared here, so only the first
		// view build starts a BannerAutoScroller thread.
		if (!dataLoading)
			startDataThread();
	}
	
	/**
	 * Rebuilds one dot per ad with 10-pixel margins; the first dot is drawn focused and its ad's
	 * title fills adTitleText. With no attached activity, no dots are made and pointViews stays
	 * empty.
	 */
	final void buildAdPoints() {
		pointViews.clear();
		pointsLayout.removeAllViews();
		int appSize = appList.size();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 10, 10, 10);
		for (int i = 0; i < appSize; i++) {
			if (getActivity() != null) {
				ImageView view = new ImageView(getActivity());
				pointViews.add(view);
				if (i == 0) {
					view.setImageResource(R.drawable.point_focus);
					adTitleText.setText(((AppBean) appList.get(0)).getTitle());
				} else
					view.setImageResource(R.drawable.point_normal);
				view.setLayoutParams(layoutParams);
				pointsLayout.addView(view);
			}
		}
	}
	
	private void initGridAndList() {
		gridView = (GridView) rootView.findViewById(R.id.grid_plaza);
		gridLoadingImage = (ImageView) rootView.findViewById(R.id.plaza_grid_loading_iv);
		gridLinearLayout = (LinearLayout) rootView.findViewById(R.id.plaza_grid_linear);
		gridLoadingAnimation = (AnimationDrawable) gridLoadingImage
				.getBackground();

		gridAppList.clear();
		gridAppList.addAll(plazaManager.getAppArrayList());
		gridAdapter = new PlazaGridAdapter(gridAppList, getActivity(), AppConstants.gridDisplayOptions);
		// One column per app puts every grid app on a single row.
		gridView.setNumColumns(gridAppList.size());
		gridView.setAdapter(gridAdapter);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_plaza_content);
		((ListView) listView.getRefreshableView()).setSelector(new ColorDrawable(
				Color.TRANSPARENT));

		gridView.setOnItemClickListener(new PlazaGridItemClickListener(this));
		
		listView.setOnRefreshListener(new PlazaRefreshListener(this));
		
		
		// The first grid app starts selected, and its sub-apps load before the list is updated
		// after layout.
		selectedGridIndex = 0;
		loadSubApps();
		initListAfterLayout();
		// item click
		((ListView)listView.getRefreshableView()).setOnItemClickListener(new SubAppItemClickListener(this));
		((ListView)listView.getRefreshableView()).setOnItemLongClickListener(new AppItemLongClickListener(this));

	}
	
	
	private void loadSubApps() {
		subAppList.clear();
		// An index outside the grid list leaves subAppList empty.
		if (gridAppList.size() > selectedGridIndex && selectedGridIndex >= 0) {
			AppBean parentApp = (AppBean)gridAppList.get(selectedGridIndex);
			subAppList.addAll(plazaManager.getSubAppArrayList(parentApp.getId()));
		}
		
		// An empty result gets a single placeholder bean with id "nullapp", so the list always has
		// at least one row.
		if (subAppList.size() == 0) {
			AppBean nullApp = new AppBean();
			nullApp.setId("nullapp");
			subAppList.add(nullApp);
		}
		
		// A new adapter is built on each call.
		listAdapter = new PlazaListAdapter(subAppList, getActivity(), AppConstants.gridDisplayOptions);
		listView.setAdapter(listAdapter);
		
		if(subAppList.size() == 0) 
			listView.setRefreshing();
	}
	
	// 在GridView布局完成后执行
	final void initListAfterLayout() {
		
		(gridView).post(new GridLineUpdater(this));
		
	}
	


	public void requestRemoteData() {
		// 请求广告数据
		adDataCallback = new AppListCallback(this);
		// Results arrive through the PageLoader callbacks; ads are requested with 0 and 5, apps
		// with 0 and 10.
		adManager.getAppsFromNetwork(null, 0, 5, adDataCallback);
		
		appDataCallback = new TopAppsCallback(this);

		plazaManager.getAppsFromNetwork(null, 0, 10, appDataCallback);
		// listDataCallback is created here and kept in its field; this method passes it to no
		// request.
		listDataCallback = new SubAppsCallback(this);

	}

	public void startDataThread() {
		dataLoading = true;
		// BannerAutoScroller runs on a new plain thread, not on the UI thread.
		new Thread(new BannerAutoScroller(this)).start();
	}

	public void showAdAndInit() {
		adLayout.setVisibility(View.VISIBLE);
		// Rebuilds the grid and list from the manager's current app list after showing the banner.
		initGridAndList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.plaza_content, container, false);
		initAdViews();
		// Views are built from cached data first, and remote requests follow once all views exist.
		initGridAndList();
		// 开始请求远程数据
		requestRemoteData();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so adManager and plazaManager are set by the time the views
		// are built.
		loadLocalAds();
		loadLocalApps();
		plazaHelper = new AppPopupWindow();
		plazaHelper.initPopupWindow(getActivity());
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		adManager.cancelDataReadyListener();
		plazaManager.cancelDataReadyListener();
		plazaManager.cancelListReadyListener();
		
	}

	
	
}
