/*
 * Does on the UI thread the work that the page-load callbacks and the banner timer ask for, chosen
 * by message code. 125 rebuilds the top grid from the plaza manager and starts a forced fetch for
 * the first grid app. 126 refills subAppList for the selected grid cell, 127 reloads the banners
 * and their dots, 128 only ends a list refresh, and 133 moves the banner pager one page on. An
 * AppBean with id "emptyapp" stands in for an empty list, so the list shows a single row.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dalnetia.fulive.manager.bean.AppBean;

class PlazaHandler extends Handler {
    final PlazaFragment plaza;

    PlazaHandler(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 125:
                // 刷新第一级Grid视图
                plaza.gridView.setVisibility(View.VISIBLE);
                if (plaza.gridAdapter != null) {
                    plaza.gridAppList.clear();
                    plaza.gridAppList.addAll(plaza.plazaManager
                            .getAppArrayList());
                    // Each app gets its own column, so the grid is a single row: for example, 5
                    // apps give 5 columns.
                    plaza.gridView.setNumColumns(plaza.gridAppList.size());
                    plaza.gridAdapter.notifyDataSetChanged();
                    if (plaza.gridAppList.size() > 0) {
                        // 第一子应用列表直接加载
                        AppBean apk = (AppBean) plaza.gridAppList.get(0);
                        plaza.plazaManager.getAppsFromNetworkForce(apk.getId(),
                                0, 20, plaza.listDataCallback);
                        plaza.initListAfterLayout();
                        // The spinner shows only when the list is empty, so cached rows stay
                        // visible during the fetch.
                        if (plaza.listView != null
                                && plaza.subAppList.isEmpty()) {
                            plaza.listView.setRefreshing();
                        }
                    } else {
                        // With no grid apps, the list shows one placeholder row and any running
                        // refresh is stopped.
                        plaza.subAppList.clear();
                        if (plaza.listView != null) {
                            AppBean ba = new AppBean();
                            ba.setId("emptyapp");
                            plaza.subAppList.add(ba);
                            plaza.listAdapter.notifyDataSetChanged();
                            plaza.listView.onRefreshComplete();
                        }
                    }
                }
                break;

            case 126: {
                plaza.subAppList.clear();
                // A selectedGridIndex outside gridAppList leaves subAppList empty, with no
                // placeholder row.
                if (plaza.gridAppList.size() > plaza.selectedGridIndex
                        && plaza.selectedGridIndex >= 0) {
                    AppBean apk = (AppBean) plaza.gridAppList
                            .get(plaza.selectedGridIndex);
                    plaza.subAppList.addAll(plaza.plazaManager
                            .getSubAppArrayList(apk.getId()));
                    if (plaza.subAppList.size() == 0) {
                        AppBean ba = new AppBean();
                        ba.setId("emptyapp");
                        plaza.subAppList.add(ba);
                    }
                }
                // The adapter and list may not exist yet, so each is checked before it is used.
                if (plaza.listAdapter != null) {
                    plaza.listAdapter.notifyDataSetChanged();
                }
                if (plaza.listView != null) {
                    plaza.listView.onRefreshComplete();
                }
                break;
            }

            case 128:
                if (plaza.listView != null) {
                    plaza.listView.onRefreshComplete();
                }
                break;

            case 127: {
                // 刷新广告视图
                if (plaza.adAdapter != null) {
                    plaza.appList.clear();
                    plaza.appList.addAll(plaza.adManager.getAppList());
                    plaza.buildAdPoints();
                    plaza.adAdapter.notifyDataSetChanged();
                }
                break;
            }

            case 133:
                // The page number keeps growing here, and BannerPageChangeListener maps it onto
                // appList by modulo.
                if (plaza.adAdapter.getCount() > 0) {
                    plaza.adViewPager.setCurrentItem(plaza.adViewPager
                            .getCurrentItem() + 1);
                }
                break;

            default:
                break;
        }
    }
}
