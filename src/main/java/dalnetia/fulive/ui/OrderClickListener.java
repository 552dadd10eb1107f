/*
 * Opens the order choice panel in the same way as the category tab. If toggleChoice does not
 * report the order tab as open, it clears the other tabs and lists the order string array with
 * orderIndex marked. It sets selectedChoice to 2, so a row click updates orderIndex.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.adapter.ChoiceAdapter;

class OrderClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    OrderClickListener(MoreFragment mf) {
        fragment = mf;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.toggleChoice(fragment.orderCheck, 2)) {
            fragment.uncheckAll();
            fragment.choicePanel.setVisibility(View.VISIBLE);
            String[] items = fragment.getResources().getStringArray(
                    R.array.order);
            fragment.selectedChoice = 2;
            fragment.choiceAdapter = new ChoiceAdapter(items,
                    fragment.orderIndex, fragment.getActivity());
            fragment.choiceList.setAdapter(fragment.choiceAdapter);
            fragment.orderCheck.setChecked(true);
        }
    }
}
