/*
 * Adds the popup's app to favorites. It builds a FavoriteBean whose id is the MD5 of the app URL,
 * so equal URLs always give equal ids, and passes it to the default FavoritesManager. A true
 * result saves favorites, reports a collect operation and shows a success toast, while false shows
 * the already-collected toast. The popup closes afterwards, including after an IOException.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.PortalOperationType;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.Md5Utils;
import dalnetia.fulive.manager.FavoritesManager;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.FavoriteBean;

import java.io.IOException;

class CollectionClickListener implements View.OnClickListener {
    final AppPopupWindow popup;

    CollectionClickListener(AppPopupWindow pw) {
        popup = pw;
    }

    @Override
    public void onClick(View v) {
        try {
            boolean result;
            AppBean grid = popup.app;
            FavoriteBean fav = new FavoriteBean();
            // The id depends only on the URL, so apps whose titles differ but whose URLs match
            // share one id.
            fav.setId(Md5Utils.md5(grid.getUrl()));
            fav.setTitle(grid.getTitle());
            fav.setUrl(grid.getUrl());
            fav.setDefaultIcon("/Fulive/pin/default.png");
            fav.setIconPath(grid.getSmallIconUrl());
            // 添加到favorites表中
            result = FavoritesManager.getInstance("default")
                    .addApp(fav);
            if (result) {
                // saveApp runs only on the true branch, so a repeated add writes nothing.
                FavoritesManager.getInstance("default").saveApp();
                AppUtil.reportPortalOperation(popup.app.getId(),
                        PortalOperationType.collect);
                // 提示收藏成功
                Toast.makeText(popup.fragmentActivity,
                        R.string.add_collection_app_success, Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 提示已存在，无需重复收藏
                Toast.makeText(popup.fragmentActivity,
                        R.string.add_collection_app_repeat, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (IOException e) {
            // The exception is only logged, and no toast tells the user about the failure.
            e.printStackTrace();
        }
        // 关闭窗口
        popup.popupWindow.dismiss();
    }
}
