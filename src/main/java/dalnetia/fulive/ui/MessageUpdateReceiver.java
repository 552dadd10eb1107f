/*
 * Reloads the fragment's messages whenever the push-update broadcast arrives, then redraws the
 * list. It assumes that onCreateView has already created the adapter.
 */
package dalnetia.fulive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageUpdateReceiver extends BroadcastReceiver
{
  final MessageListFragment messageFragment;

  MessageUpdateReceiver(MessageListFragment messageFragment)
  {
    this.messageFragment = messageFragment;
  }

  public void onReceive(Context context, Intent intent)
  {
    this.messageFragment.refresh();
    this.messageFragment.adapter.notifyDataSetChanged();
  }
}
