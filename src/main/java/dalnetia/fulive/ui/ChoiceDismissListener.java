/*
 * Closes the choice panel without applying anything. All tabs are unchecked and selectedChoice
 * becomes -1, so later row clicks change no filter.
 */
package dalnetia.fulive.ui;

import android.view.View;

class ChoiceDismissListener implements View.OnClickListener {
    final MoreFragment fragment;

    ChoiceDismissListener(MoreFragment mf) {
        fragment = mf;
    }

    @Override
    public void onClick(View v) {
        fragment.uncheckAll();
        fragment.selectedChoice = -1;
        fragment.choicePanel.setVisibility(View.GONE);
    }
}
