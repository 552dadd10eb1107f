/*
 * Handles long presses on the launch grid. It builds a popup for the pressed item, styles it and
 * places it next to the pressed view, then records the item as pending so later taps and the share
 * and remove actions know which app it refers to.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.LongClickEffect;
import dalnetia.fulive.comm.enumeration.ProviderAttribute;
import dalnetia.fulive.manager.bean.ApplicationBean;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LaunchFragment fragment;

    ItemLongClickListener(LaunchFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        // pendingIndex is stored before anything can return, so it is set even when no popup is
        // built.
        fragment.pendingIndex = position;
        LinearLayout popupLayout = fragment.createPopupLayout(position);
        if (popupLayout == null)
            return false;
        LongClickPopup longClickHandler =
            new LongClickPopup(popupLayout, view, fragment.getActivity());
        // The popup is measured before the window is created, and its actions are wired only after
        // the window exists.
        longClickHandler.measurePopup();
        fragment.popupWindow = longClickHandler.createPopupWindow();
        fragment.setupPopupActions(popupLayout, position);
        LongClickEffect effect = longClickHandler.getDefaultEffect();
        if (((ApplicationBean) fragment.pinManager.getAppArrayList().get(position))
                .getProviderAttribute() == ProviderAttribute.STATIC_APP) {
            popupLayout.setBackground(fragment.getResources().getDrawable(
                    R.drawable.bg_share_single));
        } else {
            longClickHandler.applyBackground(effect);
        }
        // Both offsets are the grid's negated horizontal spacing; with a spacing of 8, this passes
        // {-8, -8} to computeOffset.
        int[] offsets =
            longClickHandler.computeOffset(effect, new int[] {
                    -fragment.appGrid.getHorizontalSpacing(),
                    -fragment.appGrid.getHorizontalSpacing() });
        longClickHandler.showAt(offsets);
        // Any earlier pending state is reset before the static pendingPosition records the new
        // item.
        fragment.resetPendingPosition();
        LaunchFragment.pendingPosition = position;
        return true;
    }
}
