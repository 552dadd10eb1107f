/*
 * Ignores the code and the response body and just posts message 123, so the more fragment applies
 * the new plaza results on its handler's thread.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.comm.support.PageLoader;

class MoreFragmentResponseCallback
  implements PageLoader
{
  final MoreFragment moreFragment;

  MoreFragmentResponseCallback(MoreFragment moreFragment)
  {
    this.moreFragment = moreFragment;
  }

  public void loadPage(int code, String response)
  {
    this.moreFragment.handler.sendEmptyMessage(123);
  }
}
