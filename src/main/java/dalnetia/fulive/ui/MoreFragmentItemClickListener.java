package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;

class MoreFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final MoreFragment fragment;

    MoreFragmentItemClickListener(MoreFragment mf) {
        fragment = mf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        // the list's header takes position 0
        position = position - 1;
        // The header becomes -1 here, and any position past plazaItems, or the placeholder of an
        // empty list, opens nothing.
        if (position >= 0 && position < fragment.plazaItems.size()
                && !AppBean.isNullApp((AppBean) fragment.plazaItems.get(position), fragment.plazaItems.size())) {
            // The item must be an AppBean and the activity a BrowserApp, or the cast throws.
            String json = ManagerJsonHelper.appToJson((AppBean) fragment.plazaItems
                    .get(position));
            ((BrowserApp) fragment.getActivity()).openAppJsonUrl(json,
                    AppType.WEBAPP);
        }
    }
}
