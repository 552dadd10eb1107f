/*
 * Deletes every checked message, both from the push manager by id and from the fragment's list,
 * and then refreshes the list.
 */
package dalnetia.fulive.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteClickListener
  implements View.OnClickListener
{
  final MessageListFragment messageFragment;

  DeleteClickListener(MessageListFragment messageFragment)
  {
    this.messageFragment = messageFragment;
  }

  public void onClick(View paramView)
  {
    // Checked items are collected first and removed after the loop, because removing from messages
    // while iterating it would throw ConcurrentModificationException.
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.messageFragment.messages.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        this.messageFragment.messages.removeAll(localArrayList);
        this.messageFragment.adapter.notifyDataSetChanged();
        return;
      }
      MessageItem localMessageItem = (MessageItem)localIterator.next();
      if (localMessageItem.isChecked())
      {
        localArrayList.add(localMessageItem);
        // getId() is unboxed here, so a message with a null id would throw before it is removed.
        this.messageFragment.pushManager.delApp(localMessageItem.getId().longValue());
      }
    }
  }
}
