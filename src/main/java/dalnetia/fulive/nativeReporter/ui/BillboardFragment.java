/*
 * Shows a pull-to-refresh billboard list backed by an items list it shares with BillboardHandler
 * and BillboardRefreshListener. onCreate builds the callback first. onCreateView then inflates the
 * layout and calls setupList, which requests the first page of 10 when items is empty. Results
 * travel from BillboardCallback as message 602 to BillboardHandler, which appends or replaces
 * items and stops the refresh spinner.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.ReporterManager;
import dalnetia.fulive.nativeReporter.ResultCallback;
import dalnetia.fulive.nativeReporter.adapter.BillboardItemAdapter;

import java.util.ArrayList;

public class BillboardFragment extends Fragment {
	private View rootView;
	/**
	 * Created in onCreate; setupList and the refresh listener pass it to requestBillboard, so
	 * onCreate must run before setupList.
	 */
	ResultCallback callback = null;
	PullToRefreshListView listView = null;
	/**
	 * Held by the fragment, not the view, so a rebuilt view reuses the loaded items and skips the
	 * first request.
	 */
	ArrayList items = new ArrayList<>();
	BillboardItemAdapter adapter = null;

	private void setupList() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.billboard);
		((ListView) (listView.getRefreshableView())) // 去除点击后背景变灰
				.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		adapter = new BillboardItemAdapter(items, getActivity(), AppConstants.billboardConfig);
		listView.setAdapter(adapter);
		// Only an empty list triggers the first request, with offset 0 and page size 10, and shows
		// the spinner while it runs.
		if(items.isEmpty())
		{
			listView.setRefreshing();
			ReporterManager.getInstance().requestBillboard(0,10,callback);
		}
		listView.setOnRefreshListener(new BillboardRefreshListener(this));
	}

	public void initCallback()
	{
		callback = new BillboardCallback(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Rebuilds the list view and adapter from the current root view; a new request is made only if
	 * items is empty.
	 */
	public void reload()
	{
		setupList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reporter_billboard, container,
				false);
		setupList();
		return rootView;
	}

	/**
	 * Receives message 602 from BillboardCallback and applies it to items and the adapter.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new BillboardHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCallback();
	}
}
