/*
 * Lists plaza entries with three filter switches for area, category and ordering. onCreateView
 * wires the check boxes, the choice list and the pull-to-refresh list, then initLocation fills
 * plazaQuery with category, order, paging and scope, asks LocationHelper for a location that
 * reports to handler, and shows a blocking progress dialog. The list starts from the entries
 * PlazaManager already holds, and onStart triggers a refresh when there are none. The index fields
 * hold the current filter choices, which categoryValue, orderByValue, orderValue and applyArea
 * turn into query values.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.manager.PlazaManager;
import dalnetia.fulive.manager.bean.PlazaLiveBean;
import dalnetia.fulive.ui.adapter.ChoiceAdapter;
import dalnetia.fulive.ui.adapter.PlazaListAdapter;

import java.util.ArrayList;

public class MoreFragment extends Fragment {

	private View rootView;
	ListView choiceList;
	PullToRefreshListView plazaList;
	PlazaListAdapter plazaAdapter;
	ChoiceAdapter choiceAdapter;
	CheckBox areaCheck;
	CheckBox selectCheck;
	CheckBox orderCheck;
	LinearLayout choicePanel;
	PlazaManager plazaManager;
	AppPopupWindow locationHelper;
	ArrayList plazaItems = new ArrayList();
	int areaIndex = 0;
	/**
	 * 3 is not one of the named cases in categoryValue, so the initial category is "all".
	 */
	int categoryIndex = 3;
	int orderIndex = 0;
	/**
	 * -1 means no choice is selected and the panel is closed.
	 */
	int selectedChoice = -1;
	PlazaLiveBean plazaQuery = new PlazaLiveBean();
	PageLoader locationListener = null;
	ProgressDialog progressDialog = null;
	boolean locating = false;

	final void showLocatingDialog() {
		// Created once and then reused, on the application-level context from BrowserApp.
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(BrowserApp.mAppContext);
		}
		this.progressDialog
				.setMessage(getString(R.string.get_locationing));
		this.progressDialog.setIndeterminate(true);
		// Neither back nor an outside touch closes it. locating is reset to false in onCreate.
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
		this.locating = true;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new MoreFragmentHandler(this);

	private void initLocation() {
		this.plazaManager = PlazaManager
				.getInstance("default");
		this.locationListener = new MoreFragmentResponseCallback(this);
		this.plazaQuery.setCategory(this.categoryValue());
		this.plazaQuery.setOrderBy(this.orderByValue());
		this.plazaQuery.setOrder(this.orderValue());
		// Requests the first page of 20 entries.
		this.plazaQuery.setStart(0);
		this.plazaQuery
				.setLimit(20);
		this.applyArea();
		dalnetia.fulive.comm.support.LocationHelper.getInstance().requestLocation(
				this.handler);
		this.showLocatingDialog();
	}

	final void applyArea() {
		String[] areaValues = getResources().getStringArray(R.array.area);
		// An index past the end of the area array leaves the scope unchanged.
		if (this.areaIndex < areaValues.length) {
			this.plazaQuery.setScope(areaValues[this.areaIndex]);
		}
	}

	/**
	 * 0, 1 and 2 map to named categories; any other index, including the starting 3, maps to
	 * "all".
	 */
	final String categoryValue() {
		String value;
		switch (this.categoryIndex) {
		case 0:
			value = "cate";
			break;
		case 1:
			value = "hotel";
			break;
		case 2:
			value = "recreation";
			break;
		default:
			value = "all";
		}
		return value;
	}

	/**
	 * Paired with orderValue on the same orderIndex: 0 gives popularity DESC, 2 gives distance
	 * ASC, and any other index gives price ASC.
	 */
	final String orderByValue() {
		String value;
		switch (this.orderIndex) {
		case 0:
			value = "popularity";
			break;
		case 2:
			value = "distance";
			break;
		default:
			value = "price";
		}
		return value;
	}

	final String orderValue() {
		String value;
		switch (this.orderIndex) {
		case 0:
			value = "DESC";
			break;
		case 2:
			value = "ASC";
			break;
		default:
			value = "ASC";
		}
		return value;
	}

	final void uncheckAll() {
		this.areaCheck.setChecked(false);
		this.selectCheck.setChecked(false);
		this.orderCheck.setChecked(false);
	}

	/**
	 * Closes the panel only when the choice list has an adapter and the same choice is picked
	 * again, and returns true only in that case. Otherwise nothing changes and it returns false.
	 */
	boolean toggleChoice(CheckBox criterion, int choice) {
		boolean switchClosed = false;
		if (this.choiceList.getAdapter() != null
				&& this.selectedChoice == choice) {
			this.choicePanel.setVisibility(View.GONE);
			this.selectedChoice = -1;
			criterion.setChecked(false);
			switchClosed = true;
		}
		return switchClosed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((BrowserApp) getActivity()).reSetTitle(AppConstants.currentFragmentTag);
		((BrowserApp) getActivity())
				.setLeftBackImageButton();

		// Inflated with a null parent, so the root's layout attributes from XML are not resolved
		// against a container.
		this.rootView = inflater.inflate(R.layout.more_content, null);
		this.choiceList = (ListView) this.rootView
				.findViewById(R.id.lv_more_choice);
		this.plazaList = (PullToRefreshListView) this.rootView
				.findViewById(R.id.lv_more_content);
		((ListView) this.plazaList.getRefreshableView())
				.setSelector(new ColorDrawable(0));

		this.choicePanel = (LinearLayout) this.rootView
				.findViewById(R.id.layout_more_list);
		this.selectCheck = (CheckBox) this.rootView
				.findViewById(R.id.radio_btn_more_select);
		this.areaCheck = (CheckBox) this.rootView
				.findViewById(R.id.radio_btn_more_area);
		// Must come before the addAll below, because initLocation assigns plazaManager.
		this.initLocation();

		this.areaCheck.setOnClickListener(new AreaClickListener(this));
		this.selectCheck.setOnClickListener(new CategoryClickListener(
				this));
		this.orderCheck = (CheckBox) this.rootView
				.findViewById(R.id.radio_btn_more_order);
		this.orderCheck.setOnClickListener(new OrderClickListener(this));
		this.choiceList
				.setOnItemClickListener(new ChoiceItemClickListener(this));
		this.choicePanel
				.setOnClickListener(new ChoiceDismissListener(this));

		// Cleared first so that recreating the view does not duplicate entries.
		this.plazaItems.clear();
		this.plazaItems.addAll(this.plazaManager.getMoreAppArrayList());
		this.plazaAdapter = new PlazaListAdapter(this.plazaItems,
				this.getActivity(), AppConstants.plazaListOptions);
		this.plazaList.setAdapter(this.plazaAdapter);
		this.plazaList
				.setOnRefreshListener(new ListRefreshListener(this));
		this.plazaList.setOnItemClickListener(new MoreFragmentItemClickListener(this));
		((ListView) this.plazaList.getRefreshableView())
				.setOnItemLongClickListener(new AppLongClickListener(this));
		return this.rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.locationHelper = new AppPopupWindow();
		this.locationHelper.initPopupWindow(this.getActivity());
		this.locating = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.plazaItems.size() == 0) {
			// plazaList exists because onCreateView runs before onStart; setRefreshing puts the
			// list into its refreshing state.
			this.plazaList.setRefreshing();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases PlazaManager's listener once the view is gone.
		this.plazaManager.cancelMoreReadyListener();
	}
}
