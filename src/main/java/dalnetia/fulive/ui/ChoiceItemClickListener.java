/*
 * Applies a pick from the choice panel. selectedChoice tells which filter is open (0 area, 1
 * category, 2 order), and the picked row becomes that filter's index. The query is then rebuilt at
 * offset 0 with a limit of 20, and a location request is sent with the fragment's handler as
 * receiver while a locating dialog shows. In every case the panel then closes and selectedChoice
 * returns to -1.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.support.LocationHelper;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final MoreFragment fragment;

    ChoiceItemClickListener(MoreFragment mf) {
        fragment = mf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        switch (fragment.selectedChoice) {
        case 0: {
            // The index is stored before the value getters and applyArea run, so the query is
            // built from the new pick.
            fragment.areaIndex = pos;
            fragment.plazaQuery.setCategory(fragment.categoryValue());
            fragment.plazaQuery.setOrderBy(fragment.orderByValue());
            fragment.plazaQuery.setOrder(fragment.orderValue());
            // Starting at 0 drops the old paging, because the earlier pages belong to the previous
            // filter.
            fragment.plazaQuery.setStart(0);
            fragment.plazaQuery.setLimit(20);
            fragment.applyArea();
            LocationHelper.getInstance().requestLocation(fragment.handler);
            // Only the tab that was open is unchecked; the other tabs were already cleared when
            // the panel opened.
            fragment.areaCheck.setChecked(false);
            fragment.showLocatingDialog();
            break;
        }
        case 1: {
            fragment.categoryIndex = pos;
            fragment.plazaQuery.setCategory(fragment.categoryValue());
            fragment.plazaQuery.setOrderBy(fragment.orderByValue());
            fragment.plazaQuery.setOrder(fragment.orderValue());
            fragment.plazaQuery.setStart(0);
            fragment.plazaQuery.setLimit(20);
            fragment.applyArea();
            LocationHelper.getInstance().requestLocation(fragment.handler);
            fragment.selectCheck.setChecked(false);
            fragment.showLocatingDialog();
            break;
        }
        case 2: {
            fragment.orderIndex = pos;
            fragment.plazaQuery.setCategory(fragment.categoryValue());
            fragment.plazaQuery.setOrderBy(fragment.orderByValue());
            fragment.plazaQuery.setOrder(fragment.orderValue());
            fragment.plazaQuery.setStart(0);
            fragment.plazaQuery.setLimit(20);
            fragment.applyArea();
            LocationHelper.getInstance().requestLocation(fragment.handler);
            fragment.orderCheck.setChecked(false);
            fragment.showLocatingDialog();
            break;
        }
        // With -1, as after a dismiss, the click only closes the panel.
        default:
            break;
        }
        fragment.selectedChoice = -1;
        fragment.choicePanel.setVisibility(View.GONE);
    }
}
