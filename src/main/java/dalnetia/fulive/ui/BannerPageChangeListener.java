/*
 * Keeps the banner's dots and title in step with the pager. On each page selection it maps the
 * page number onto appList, highlights the matching dot, dims the others and shows that app's
 * title.
 */
package dalnetia.fulive.ui;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.bean.AppBean;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlazaFragment plaza;

    BannerPageChangeListener(PlazaFragment pf) {
        plaza = pf;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Returning early here keeps the modulo below from dividing by zero.
        if (plaza.appList.isEmpty()) {
            return;
        }
        // Page numbers can pass the list size as the pager keeps advancing. For example, page 7
        // with 3 banners selects index 1. pointViews must hold one dot per banner.
        int index = arg0 % plaza.appList.size();
        for (int i = 0; i < plaza.appList.size(); i++) {
            if (i == index) {
                ((ImageView) plaza.pointViews.get(i))
                        .setImageResource(R.drawable.point_focus);
            } else {
                ((ImageView) plaza.pointViews.get(i))
                        .setImageResource(R.drawable.point_normal);
            }
        }
        plaza.adTitleText.setText(((AppBean) plaza.appList.get(index)).getTitle());
    }
}
