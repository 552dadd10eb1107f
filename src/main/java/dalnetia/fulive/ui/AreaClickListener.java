/*
 * Opens the area choice panel when the area tab is tapped, filled with the area string array and
 * preselected at the fragment's current area index.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.adapter.ChoiceAdapter;

class AreaClickListener
  implements View.OnClickListener
{
  final MoreFragment moreFragment;

  AreaClickListener(MoreFragment moreFragment)
  {
    this.moreFragment = moreFragment;
  }

  public void onClick(View paramView)
  {
    // The panel is built only when toggleChoice on areaCheck with choice 0 returns false.
    if (!this.moreFragment.toggleChoice(this.moreFragment.areaCheck, 0))
    {
      this.moreFragment.uncheckAll();
      this.moreFragment.choicePanel.setVisibility(View.VISIBLE);
      String[] arrayOfString = this.moreFragment.getResources().getStringArray(R.array.area);
      // Choice 0 marks the area list as the one now shown. A new ChoiceAdapter is built on each
      // open.
      this.moreFragment.selectedChoice = 0;
      this.moreFragment.choiceAdapter = new ChoiceAdapter(arrayOfString, this.moreFragment.areaIndex, this.moreFragment.getActivity());
      this.moreFragment.choiceList.setAdapter(this.moreFragment.choiceAdapter);
      this.moreFragment.areaCheck.setChecked(true);
    }
  }
}
