/*
 * Toggles between selecting every favorite and clearing the selection, keeping selectedCount in
 * step and refreshing the list and buttons.
 */
package dalnetia.fulive.ui;

import android.view.View;

import java.util.List;

class SelectAllClickListener implements View.OnClickListener {
    final FavoriteListFragment fragment;

    SelectAllClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If all items are selected, this clears the selection; anything less selects all, so 2 of
        // 5 checked becomes 5 of 5. An empty list matches 0 == 0 and stays empty.
        if (fragment.selectedCount == fragment.favoriteItems.size()) {
            for (SelectableFavorite selectable : (List<SelectableFavorite>) fragment.favoriteItems) {
                selectable.setChecked(false);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.selectedCount = 0;
            fragment.updateButtons();
        } else {
            for (SelectableFavorite selectable : (List<SelectableFavorite>) fragment.favoriteItems) {
                selectable.setChecked(true);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.selectedCount = fragment.favoriteItems.size();
            fragment.updateButtons();
        }
    }
}
