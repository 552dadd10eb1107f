/*
 * Keeps the launch fragment's slide header in step with the pager. It updates the slide
 * controller's index and URL, the title and the indicator dots whenever a page is selected.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.R;
import dalnetia.fulive.manager.ManagerJsonHelper;
import dalnetia.fulive.manager.bean.AppBean;

class AppPageChangeListener
  implements android.support.v4.view.ViewPager.OnPageChangeListener
{
  final LaunchFragment launchFragment;

  AppPageChangeListener(LaunchFragment launchFragment)
  {
    this.launchFragment = launchFragment;
  }

  public void onPageScrollStateChanged(int paramInt)
  {
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public void onPageSelected(int paramInt)
  {
    // The modulo wraps any page number onto the dot count: with 4 dots, page 9 gives index 1. The
    // index also reads appItems, so appItems needs at least as many entries as there are dots.
    int i = paramInt % this.launchFragment.dotViews.length;
    this.launchFragment.slideController.setCurrentIndex(i);
    String str = ManagerJsonHelper.appToJson((AppBean)this.launchFragment.appItems.get(i));
    this.launchFragment.slideController.setUrl(str);
    this.launchFragment.slideTitle.setText(((AppBean)this.launchFragment.appItems.get(i)).getTitle());
    // Each pass marks dot i as focused and resets dot j when it differs from i, so in the end only
    // the selected dot is focused.
    for (int j = 0; j < this.launchFragment.dotViews.length; ++j)
    {
      this.launchFragment.dotViews[i].setBackgroundResource(R.drawable.point_focus);
      if (i != j)
        this.launchFragment.dotViews[j].setBackgroundResource(R.drawable.point_normal);
    }
  }
}
