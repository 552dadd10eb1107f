package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;

class SubAppItemClickListener implements AdapterView.OnItemClickListener {
    final PlazaFragment plaza;

    SubAppItemClickListener(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        // Position 0 is the header, so row 1 is subAppList index 0. Apps open as PLAZA_DIR here;
        // the placeholder of an empty list opens nothing.
        if (AppBean.isNullApp((AppBean) plaza.subAppList.get(position - 1), plaza.subAppList.size()))
            return;
        String json = ManagerJsonHelper.appToJson((AppBean) plaza.subAppList
                .get(position - 1));
        ((BrowserApp) plaza.getActivity()).openAppJsonUrl(json,
                AppType.PLAZA_DIR);
    }
}
