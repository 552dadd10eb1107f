/*
 * Leaves favorites manage mode without deleting anything: every item is unchecked, the delete bar
 * is swapped back for the manage bar, and the selection count is reset to zero.
 */
package dalnetia.fulive.ui;

import android.view.View;

import java.util.List;

class CancelEditClickListener implements View.OnClickListener {
    final FavoriteListFragment fragment;

    CancelEditClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        for (SelectableFavorite selectable : (List<SelectableFavorite>) fragment.favoriteItems) {
            selectable.setChecked(false);
        }
        fragment.deleteLayout.setVisibility(View.GONE);
        fragment.manageLayout.setVisibility(View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
        fragment.manageMode = false;
        // The count is zeroed before updateButtons so the buttons reflect an empty selection.
        fragment.selectedCount = 0;
        fragment.updateButtons();
    }
}
