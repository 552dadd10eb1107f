/*
 * Opens the location helper's popup for a plaza app when a list row is long-pressed, passing the
 * pressed row view as its anchor.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.manager.bean.ApplicationBean;

class AppLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final MoreFragment moreFragment;

  AppLongClickListener(MoreFragment moreFragment)
  {
    this.moreFragment = moreFragment;
  }

  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // List positions run one ahead of plazaItems, so position 0, the header, has no item.
    if (paramInt < 1) {
      return false;
    }
    // For example, list position 3 maps to plazaItems index 2.
    int index = paramInt - 1;
    this.moreFragment.locationHelper.showForApp(this.moreFragment.getActivity(), paramView, (ApplicationBean)this.moreFragment.plazaItems.get(index));
    // Returning true tells the list that the long press was consumed.
    return true;
  }
}
