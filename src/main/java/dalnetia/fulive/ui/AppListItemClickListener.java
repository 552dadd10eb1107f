package dalnetia.fulive.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;

class AppListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AppListFragment fragment;

    AppListItemClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        AppBean bean = (AppBean)this.fragment.appList.get(position - 1);
        // A null or placeholder entry shows the empty view instead of opening anything.
        if(AppBean.isNullApp(bean, this.fragment.appList.size())) {
            this.fragment.searchingLayout.setVisibility(View.VISIBLE);
        } else if(bean.getAppType() == AppType.DIRECTORY) {
            // Directories open a nested list keyed by name and id.
            Bundle bundle = new Bundle();
            bundle.putString("name", bean.getTitle());
            bundle.putString("id", bean.getId());
            this.fragment.openInFragment(bundle);
        } else {
            // Other types go to the browser as JSON along with their type.
            String json = ManagerJsonHelper.appToJson(bean);
            this.fragment.browser.openAppJsonUrl(json, bean.getAppType());
        }

    }
}
