/*
 * Non-refreshable list of application-center entries under the parent id from the arguments, read
 * from ApplicationCenterManager's local store. onCreate resolves the host activity and the
 * managers. onCreateView creates the adapter, loads the data and wires the list, in that order.
 * Opening an entry pushes another ApplicationFragment into R.id.home_content on the back stack.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.ApplicationCenterManager;
import dalnetia.fulive.manager.PinManager;
import dalnetia.fulive.manager.bean.ApplicationBean;

import java.util.ArrayList;
import java.util.List;

public class ApplicationFragment extends Fragment
{
    
    private View rootView;
    
    private PullToRefreshListView listView;
    
    private LinearLayout searchingLayout;
    
    /**
     * Replaced, not refilled, by loadAppsFromLocal; the adapter reads this field on each call, so
     * it sees the new list.
     */
    List<ApplicationBean> appList = new ArrayList<ApplicationBean>();
    
    private ApplicationAdapter adapter;
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    private String parentId = null;
    
    BrowserApp browser;
    
    /**
     * Set in onCreateView and written again by the ApplicationAdapter constructor.
     */
    Context context;
    
    ApplicationCenterManager centerManager;
    
    PinManager pinManager;
    
    private void initList()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.application_listView);
        // Pull gestures are turned off, so this list is never refreshed by the user.
        listView.setMode(Mode.DISABLED);
        ListView actualListView = listView.getRefreshableView();
        actualListView.setAdapter(adapter);
        actualListView.setOnItemClickListener(new ApplicationItemClickListener(this));
        // searchingLayout is only assigned in refreshData, so initList must run after it.
        if (appList.isEmpty()) searchingLayout.setVisibility(View.VISIBLE);
    }
    
    private void refreshData()
    {
        loadAppsFromLocal();
        // Looked up here because refreshData runs before initList, which reads it.
        searchingLayout = (LinearLayout) rootView.findViewById(R.id.wifi_searching);
        searchingLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
    
    private void loadAppsFromLocal()
    {
        centerManager.getAppsFromLocal();
        // The list reference is replaced; the notifyDataSetChanged in refreshData then shows the
        // new contents.
        appList = centerManager.getAppListByParentId(parentId);
    }
    
    public static ApplicationFragment newInstance(Bundle args)
    {
        ApplicationFragment appFragment = new ApplicationFragment();
        appFragment.setArguments(args);
        return appFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.application_fragment1, container, false);
        // The context is set before the adapter is built; the adapter's constructor writes the
        // same value back.
        context = getActivity();
        adapter = new ApplicationAdapter(this, context);
        refreshData();
        initList();
        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        browser = (BrowserApp) getActivity();
        centerManager = ApplicationCenterManager.getInstance("default");
        pinManager = PinManager.getInstance("default");
        // Arguments are required; a fragment created without newInstance(args) throws
        // NullPointerException here.
        parentId = getArguments().getString("id");
    }
    
    public void openInFragment(Bundle args)
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // This local appList is the new child fragment, not the field of the same name.
        ApplicationFragment appList = newInstance(args);
        browser.reSetTitle(args.getString("name"));
        String tag = args.getString("name");
        // The child is added on top of this fragment. The display name is both tag and back-stack
        // entry, so pressing back pops it.
        transaction.add(R.id.home_content, appList, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
}
