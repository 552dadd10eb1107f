/*
 * Toggles the favorites list between browse mode and manage mode by swapping the delete and manage
 * bars, and redraws the list so the checkboxes appear or hide.
 */
package dalnetia.fulive.ui;

import android.view.View;

import java.util.List;

class EditToggleClickListener implements View.OnClickListener {
    final FavoriteListFragment fragment;

    EditToggleClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.manageMode) {
            // Leaving manage mode unchecks every item, so no selection carries over to the next
            // edit session.
            for (SelectableFavorite selectable : (List<SelectableFavorite>) fragment.favoriteItems) {
                selectable.setChecked(false);
            }
            fragment.deleteLayout.setVisibility(View.GONE);
            fragment.manageLayout.setVisibility(View.VISIBLE);

            fragment.adapter.notifyDataSetChanged();
            fragment.manageMode = false;
        } else {
            fragment.deleteLayout.setVisibility(View.VISIBLE);
            fragment.manageLayout.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();
            fragment.manageMode = true;
        }
    }
}
