/*
 * Handles a click in the top grid. The last cell acts as a "more" button and pushes a MoreFragment
 * into the home content area. Any other cell becomes the selected index: its cached sub-apps fill
 * the list, a fetch of the first 20 starts, the banner is hidden and the underline moves to the
 * clicked cell. pageIndex is reset to 0 on both paths.
 */
package dalnetia.fulive.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.R;
import dalnetia.fulive.manager.bean.AppBean;

class PlazaGridItemClickListener implements AdapterView.OnItemClickListener {
    final PlazaFragment plaza;

    PlazaGridItemClickListener(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (plaza.gridAppList.size() <= pos && pos < 0) {
            return;
        }
        AppBean apk = (AppBean) plaza.gridAppList.get(pos);
        if (apk != null) {
            // 如果点击“更多”按钮
            if (pos == plaza.gridAppList.size() - 1) {
                FragmentManager fm = plaza.getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment f = new MoreFragment();
                // The cell's title is stored globally and used both as the fragment tag and as the
                // back-stack name, so one string finds both.
                AppConstants.currentFragmentTag = apk.getTitle();
                ft.add(R.id.home_content, f, AppConstants.currentFragmentTag);
                ft.addToBackStack(AppConstants.currentFragmentTag);
                ft.commit();
            } else {
                // 更新选择的序号
                plaza.selectedGridIndex = pos;
                // 显示下级应用
                plaza.subAppList.clear();
                plaza.subAppList.addAll(plaza.plazaManager
                        .getSubAppArrayList(apk.getId()));
                // 如果应用列表为空，重新获取数据
                if (plaza.subAppList.size() == 0) {
                    // When the cache is empty, a forced fetch runs and the refresh spinner shows;
                    // the results come back through listDataCallback.
                    plaza.plazaManager.getAppsFromNetworkForce(apk.getId(), 0,
                            20, plaza.listDataCallback);
                    plaza.listView.setRefreshing();
                } else {
                    // When the cache has items, they are shown at once while a normal fetch
                    // refreshes them.
                    plaza.plazaManager.getAppsFromNetwork(apk.getId(), 0,
                            20, plaza.listDataCallback);
                }
                plaza.listAdapter.notifyDataSetChanged();
                // 如果Banner区域显示，隐藏它
                if (plaza.adLayout.getVisibility() == View.VISIBLE) {
                    plaza.adLayout.setVisibility(View.GONE);
                }
                // 处理下线的显示
                if (plaza.adImageView != null) {
                    plaza.adImageView.setVisibility(View.GONE);
                }
                plaza.adImageView = (ImageView) v
                        .findViewById(R.id.img_plaza_grid_line);
                plaza.adImageView.setVisibility(View.VISIBLE);
            }

            // 强制重置页序号
            plaza.pageIndex = 0;
        }
    }
}
