/*
 * Handles a tap on the app grid's add cell: if a pin position is pending, the tap only cancels it;
 * otherwise the browser activity is retitled and switched to the app list.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.R;

class AddAppClickListener
  implements View.OnClickListener
{
  final AppGridAdapter adapter;

  AddAppClickListener(AppGridAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onClick(View paramView)
  {
    if (LaunchFragment.pendingPosition != -1)
    {
      this.adapter.launchFragment.resetPendingPosition();
      return;
    }
    this.adapter.launchFragment.browserApp.reSetTitle(this.adapter.launchFragment.getString(R.string.fulive_add));
    this.adapter.launchFragment.browserApp.switchToAppListFragment();
  }
}
