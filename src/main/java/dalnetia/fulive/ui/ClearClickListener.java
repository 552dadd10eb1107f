/*
 * Unchecks every message without deleting any. It then refreshes the list once after the loop,
 * rather than once per item.
 */
package dalnetia.fulive.ui;

import android.view.View;

import java.util.Iterator;

class ClearClickListener
  implements View.OnClickListener
{
  final MessageListFragment messageFragment;

  ClearClickListener(MessageListFragment messageFragment)
  {
    this.messageFragment = messageFragment;
  }

  public void onClick(View paramView)
  {
    Iterator localIterator = this.messageFragment.messages.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        this.messageFragment.adapter.notifyDataSetChanged();
        return;
      }
      MessageItem localMessageItem = (MessageItem)localIterator.next();
      localMessageItem.setChecked(false);
    }
  }
}
