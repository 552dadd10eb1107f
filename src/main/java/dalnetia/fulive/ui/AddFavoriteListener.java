/*
 * Builds a favorite entry from the app shown in an AppPopupWindow and adds it to the "default"
 * FavoritesManager. The store is saved only when the add succeeds, and a toast says whether the
 * entry was new or already there. The popup is then closed.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.FavoriteBean;

import java.io.IOException;

class AddFavoriteListener implements View.OnClickListener {
    final AppPopupWindow dialog;

    AddFavoriteListener(AppPopupWindow appPopupWindow) {
        this.dialog = appPopupWindow;
    }

    @Override
    public void onClick(View view) {
        AppBean app = this.dialog.app;
        FavoriteBean favorite = new FavoriteBean();
        // The id is the MD5 of the URL, so the same URL always produces the same id.
        favorite.setId(Md5Utils.md5(app.getUrl()));
        favorite.setTitle(app.getTitle());
        favorite.setUrl(app.getUrl());
        favorite.setDefaultIcon("/Fulive/pin/default.png");
        favorite.setIconPath(app.getSmallIconUrl());

        try {
            // A false result shows the repeat toast and skips saving.
            if (FavoritesManager.getInstance("default").addApp(favorite)) {
                FavoritesManager.getInstance("default").saveApp();
                Toast.makeText(this.dialog.activity, R.string.add_collection_app_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.dialog.activity, R.string.add_collection_app_repeat, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // An IOException from adding or saving is only printed: no toast is shown, and the
            // popup is still dismissed below.
            e.printStackTrace();
        }

        this.dialog.popupWindow.dismiss();
    }
}
