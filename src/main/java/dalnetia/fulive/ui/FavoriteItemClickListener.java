/*
 * Handles taps on favorite rows. In manage mode a tap toggles that row's selection and updates the
 * selected count; otherwise the favorite is serialized to JSON and opened as a native app.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

import dalnetia.fulive.comm.enumeration.AppType;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.FavoriteBean;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteListFragment fragment;

    FavoriteItemClickListener(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
        if (fragment.manageMode) {
            // Relies on FavoriteAdapter having stored a ViewHolder as the row's tag.
            ViewHolder holder = (ViewHolder) view.getTag();
            // The checkbox is toggled first, so the following reads see the new state: going from
            // unchecked to checked adds one to selectedCount, and going from checked to unchecked
            // subtracts one.
            holder.checkBox.toggle();
            ((SelectableFavorite) fragment.favoriteItems.get(position)).setChecked(
                    holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                fragment.selectedCount++;
            } else {
                fragment.selectedCount--;
            }
            fragment.updateButtons();
            return;
        }
        String updatedAppJsonStr =
            ManagerJsonHelper
                    .favoriteToJson((FavoriteBean) fragment.favoriteItems.get(position));
        fragment.browserApp.openAppJsonUrl(updatedAppJsonStr,
                AppType.NATIVEAPP);
        return;
    }
}
