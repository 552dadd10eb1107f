/*
 * Forwards a tap on the back icon to the host activity's back handling.
 */
package dalnetia.fulive.ui;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final MessageListFragment messageFragment;

  BackClickListener(MessageListFragment messageFragment)
  {
    this.messageFragment = messageFragment;
  }

  public void onClick(View paramView)
  {
    this.messageFragment.getActivity().onBackPressed();
  }
}
