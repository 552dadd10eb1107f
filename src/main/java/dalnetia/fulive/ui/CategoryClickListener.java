/*
 * Opens the category choice panel when toggleChoice reports that the category tab was not handled
 * as already open. It clears the other tabs, shows the panel and lists the select string array
 * with categoryIndex marked. It also sets selectedChoice to 1 so a row click updates the category.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.adapter.ChoiceAdapter;

class CategoryClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    CategoryClickListener(MoreFragment mf) {
        fragment = mf;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.toggleChoice(fragment.selectCheck, 1)) {
            fragment.uncheckAll();
            fragment.choicePanel.setVisibility(View.VISIBLE);
            String[] items = fragment.getResources().getStringArray(
                    R.array.select);
            fragment.selectedChoice = 1;
            fragment.choiceAdapter = new ChoiceAdapter(items,
                    fragment.categoryIndex, fragment.getActivity());
            fragment.choiceList.setAdapter(fragment.choiceAdapter);
            fragment.selectCheck.setChecked(true);
        }
    }
}
