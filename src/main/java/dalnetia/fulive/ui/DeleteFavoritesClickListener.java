/*
 * Deletes every checked favorite: each is removed from the favorites manager and reported as an
 * uncollect operation, the manager is saved, and the list and layouts are updated. When all items
 * were deleted, the empty-state view replaces the list; otherwise manage mode ends with all checks
 * cleared.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.PortalOperationType;
import dalnetia.fulive.comm.support.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class DeleteFavoritesClickListener implements View.OnClickListener {
    final FavoriteListFragment fragment;

    DeleteFavoritesClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Deleted items are gathered here and removed from favoriteItems only after the loop, so
        // the list is not changed while it is being iterated.
        List<SelectableFavorite> selectedItemList = new ArrayList<>();
        for (SelectableFavorite selectable : (List<SelectableFavorite>) fragment.favoriteItems) {
            if (selectable.isChecked()) {
                selectedItemList.add(selectable);
                fragment.favoritesManager.delApp(selectable.getId());
                AppUtil.reportPortalOperation(selectable.getId(),
                        PortalOperationType.cancleCollect);
            }
        }
        fragment.selectedCount -= selectedItemList.size();
        fragment.updateButtons();
        // A failed save is only logged, and the on-screen removal still goes ahead.
        try {
            fragment.favoritesManager.saveApp();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Compared before removeAll, while favoriteItems still holds the deleted items: for
        // example, 3 checked out of 3 shows the empty state, while 2 of 3 takes the else branch.
        if (selectedItemList.size() == fragment.favoriteItems.size()) {
            fragment.rootView.findViewById(R.id.pull_refresh_list).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.bt_layout_delete).setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.collection_noting_relat).setVisibility(View.VISIBLE);
        } else {
            for (SelectableFavorite apn : (List<SelectableFavorite>) fragment.favoriteItems) {
                apn.setChecked(false);
            }
            fragment.deleteLayout.setVisibility(View.GONE);
            fragment.manageLayout.setVisibility(View.VISIBLE);
            fragment.adapter.notifyDataSetChanged();
            fragment.manageMode = false;
            fragment.selectedCount = 0;
            fragment.deleteButton.setEnabled(false);
        }
        fragment.favoriteItems.removeAll(selectedItemList);
        fragment.adapter.notifyDataSetChanged();
    }
}
