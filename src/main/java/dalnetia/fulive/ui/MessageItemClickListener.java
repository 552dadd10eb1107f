/*
 * Handles taps on message rows.
 */
package dalnetia.fulive.ui;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MessageListFragment messageFragment;

  MessageItemClickListener(MessageListFragment messageFragment)
  {
    this.messageFragment = messageFragment;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // In edit mode a tap toggles the row's checkbox and copies the new state into the MessageItem,
    // so the check survives when the row view is recycled.
    if (this.messageFragment.editMode)
    {
      MessageViewHolder localMessageViewHolder = (MessageViewHolder)paramView.getTag();
      localMessageViewHolder.checkBox.toggle();
      ((MessageItem)this.messageFragment.messages.get(paramInt)).setChecked(localMessageViewHolder.checkBox.isChecked());
      return;
    }
    // Outside edit mode, the item's title and description are passed to openMessage. The position
    // indexes messages directly, because this list has no header row.
    this.messageFragment.openMessage(this.messageFragment.activity, ((MessageItem)this.messageFragment.messages.get(paramInt)).getTitle(), ((MessageItem)this.messageFragment.messages.get(paramInt)).getDescription());
  }
}
