/*
 * Opens the tapped item of ApplicationFragment's list. It reads appList at position minus one
 * because the first list row is a header. Directories open a nested fragment given the directory's
 * name and id. Any other app is serialized to JSON and handed to the browser with its type.
 */
package dalnetia.fulive.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;

class ApplicationItemClickListener implements AdapterView.OnItemClickListener {
    final ApplicationFragment fragment;

    ApplicationItemClickListener(ApplicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Types are compared by ordinal, which matches only DIRECTORY itself.
        if(((ApplicationBean)this.fragment.appList.get(position - 1)).getAppType().ordinal() == AppType.DIRECTORY.ordinal()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", ((ApplicationBean)this.fragment.appList.get(position - 1)).getTitle());
            bundle.putString("id", ((ApplicationBean)this.fragment.appList.get(position - 1)).getId());
            this.fragment.openInFragment(bundle);
        } else {
            String json = ManagerJsonHelper.appToJson((AppBean)this.fragment.appList.get(position - 1));
            this.fragment.browser.openAppJsonUrl(json, ((ApplicationBean)this.fragment.appList.get(position - 1)).getAppType());
        }

    }
}
