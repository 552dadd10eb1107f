/*
 * Handles the more fragment's messages on the handler's thread. Message 1 checks the area tab; 115
 * starts a plaza query from a location fix; 123 applies the query's results to the list.
 */
package dalnetia.fulive.ui;

import android.os.Handler;
import android.os.Message;

import dalnetia.fulive.comm.support.LocationHelper;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.reporter.LocationInfo;
import dalnetia.fulive.reporter.LocationInfoParser;

class MoreFragmentHandler extends Handler
{
  final MoreFragment moreFragment;

  MoreFragmentHandler(MoreFragment moreFragment)
  {
    this.moreFragment = moreFragment;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      this.moreFragment.areaCheck.setChecked(true);
      break;
    // The handler is removed from the location helper first, so only this one fix is handled. The
    // fix string sets the query's coordinates, a network fetch starts, and the progress dialog
    // gives way to the list's refreshing state.
    case 115:
    {
      LocationHelper.getInstance().removeHandler(this.moreFragment.handler);
      LocationInfo locationInfo = LocationInfoParser.parse(msg.obj.toString());
      this.moreFragment.plazaQuery.setLatitude(locationInfo.getLatitude());
      this.moreFragment.plazaQuery.setLongitude(locationInfo.getLongitude());
      this.moreFragment.plazaManager.getMoreFromNetwork(this.moreFragment.plazaQuery, this.moreFragment.locationListener);
      if (this.moreFragment.progressDialog != null)
        this.moreFragment.progressDialog.dismiss();
      if (this.moreFragment.plazaList != null)
        this.moreFragment.plazaList.setRefreshing();
      break;
    }
    // This clears the locating flag and replaces plazaItems with the manager's results. When there
    // are no results, a placeholder bean with the id "emptyapp" is added so the list is not left
    // empty. The list is only updated when the adapter exists.
    case 123:
    {
      this.moreFragment.locating = false;
      if (this.moreFragment.plazaAdapter != null)
      {
        this.moreFragment.plazaItems.clear();
        this.moreFragment.plazaItems.addAll(this.moreFragment.plazaManager.getMoreAppArrayList());
        if (this.moreFragment.plazaItems.size() == 0)
        {
          AppBean appBean = new AppBean();
          appBean.setId("emptyapp");
          this.moreFragment.plazaItems.add(appBean);
        }
        this.moreFragment.plazaAdapter.notifyDataSetChanged();
      }
      if (this.moreFragment.plazaList != null)
        this.moreFragment.plazaList.onRefreshComplete();
      break;
    }
    default:
      break;
    }
  }
}
