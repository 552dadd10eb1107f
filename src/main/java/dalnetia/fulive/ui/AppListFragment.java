/*
 * Pull-to-refresh list of apps under one parent directory id, taken from the arguments "name" and
 * "id". loadApps refills localAppList from PinManager's local data and appList from DirManager's
 * local store for parentId. A forced load also asks for a network fetch that reports through
 * appsCallback. Opening a child pushes a new AppListFragment into R.id.home_content on the back
 * stack. The handler, listeners and adapter reach the package-visible fields directly.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.manager.DirManager;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AppListFragment extends Fragment
{
    
    private String pathName;
    
    BrowserApp browser;
    
    PullToRefreshListView listView;
    
    private View rootView;
    
    LinearLayout searchingLayout;
    
    List<AppBean> appList = new ArrayList<AppBean>();
    
    /**
     * Copies of PinManager's local ApplicationBean entries, cleared and rebuilt on every loadApps
     * call.
     */
    private List localAppList = new ArrayList();
    
    AppListAdapter adapter = null;
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * The directory id from the arguments; loadApps filters DirManager's list by it.
     */
    String parentId = null;
    
    DirManager dirManager;
    
    PinManager pinManager;
    
    PageLoader appsCallback = null;
    
    int pageIndex = 0;
    
    boolean pinChanged = false;
    
    @SuppressLint("HandlerLeak")
    Handler handler = new AppListHandler(this);
    
    /**
     * Reads local data only (no network). It always hides the searching indicator before telling
     * the adapter to redraw.
     */
    private void refreshUi()
    {
        loadApps(false);
        searchingLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
    
    private void initView()
    {
        ImageView back = (ImageView) rootView.findViewById(R.id.back_pic);
        back.setOnClickListener(new AppListBackListener(this));
        
        TextView text = (TextView) rootView.findViewById(R.id.path_name);
        text.setText(pathName);
        
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(new AppListRefreshListener(this));
        // Only a pull down from the top of the list starts a refresh.
        listView.setMode(Mode.PULL_FROM_START);
        ListView actualListView = listView.getRefreshableView();
        adapter = new AppListAdapter(this, browser);
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(new AppListItemClickListener(this));
        
        searchingLayout = (LinearLayout) rootView.findViewById(R.id.wifi_searching);
        // Shown only when appList is empty at this point; refreshUi, which onCreateView calls
        // next, hides it again.
        if (appList.isEmpty()) searchingLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Package-level entry to the private loadApps.
     */
    static void access$4100(AppListFragment fragment, boolean isFresh)
    {
        fragment.loadApps(isFresh);
    }
    
    private void loadApps(boolean isFresh)
    {
        // Cleared first so repeated loads do not duplicate pinned entries.
        localAppList.clear();
        if (pinManager.getAppsFromLocal())
        {
            ArrayList<ApplicationBean> _appList = pinManager.getAppArrayList();
            for (ApplicationBean bean : _appList)
            {
                localAppList.add(bean);
            }
        }
        if (isFresh)
        {
            // Only forced loads hit the network, with arguments 0 and 20 and results reported
            // through appsCallback. The local read below still runs right away.
            dirManager.getAppsFromNetworkForce(parentId, 0, 20, appsCallback);
        }
        dirManager.getAppsFromLocal();
        // Refilled in place, so the list object that package classes read through this fragment
        // stays the same.
        appList.clear();
        appList.addAll(dirManager.getAppListByParentId(parentId));
        // An empty local result puts the list into its refreshing state.
        if (appList.size() == 0)
        {
            listView.setRefreshing();
        }
    }
    
    public static AppListFragment newInstance(Bundle args)
    {
        AppListFragment appListFragment = new AppListFragment();
        appListFragment.setArguments(args);
        return appListFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.home_app_list, container, false);
        initView();
        refreshUi();
        return rootView;
    }
    
    public void setPinChanged(boolean pinChanged)
    {
        this.pinChanged = pinChanged;
    }
    
    public boolean isPinned(String appId)
    {
        return pinManager.hasPined(appId);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host activity must be a BrowserApp; any other host throws ClassCastException here.
        browser = (BrowserApp) getActivity();
        pinManager = PinManager.getInstance("default");
        dirManager = DirManager.getInstance("default");
        Bundle args = getArguments();
        // Arguments are required, so a fragment built without newInstance(args) throws
        // NullPointerException here.
        pathName = args.getString("name");
        parentId = args.getString("id");
        appsCallback = new AppListLoadCallback(this);
    }
    
    public void openInFragment(Bundle args)
    {
        // The child is added, not swapped in, on top of this fragment, and the display name serves
        // as both tag and back-stack entry. Pressing back pops the child off again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        AppListFragment list = newInstance(args);
        browser.reSetTitle(args.getString("name"));
        String tag = args.getString("name");
        transaction.add(R.id.home_content, list, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The DirManager data-ready listener is cancelled each time the view is destroyed, even
        // while the fragment itself stays on the back stack.
        dirManager.cancelDataReadyListener();
    }
    
}
