package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.manager.bean.ApplicationBean;

/**
 * Opens the app menu for a long-pressed plaza item.
 */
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
    // List positions run one ahead of plazaItems, so position 0 would give -1 and throw.
    this.moreFragment.categoryIndex = (paramInt - 1);
    this.moreFragment.locationHelper.showAppMenu(this.moreFragment.getActivity(), paramView, (ApplicationBean)this.moreFragment.plazaItems.get(this.moreFragment.categoryIndex));
    // Returning true consumes the long press, so no click follows it.
    return true;
  }
}
