/*
 * Renders MessageListFragment's messages as rows with a title, a description and a checkbox that
 * shows only in edit mode. Each row reads the fragment's shared messages list and editMode flag at
 * bind time, so both must be set before notifyDataSetChanged is called.
 */
package dalnetia.fulive.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import dalnetia.fulive.R;

class MessageListAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  final MessageListFragment messageFragment;

  public MessageListAdapter(MessageListFragment messageFragment, Context paramContext)
  {
    super();
    this.messageFragment = messageFragment;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public int getCount()
  {
    return this.messageFragment.messages.size();
  }

  /**
   * This always returns null, and getItemId always returns 0; the listeners read messages by
   * position instead.
   */
  public Object getItem(int paramInt)
  {
    return null;
  }

  public long getItemId(int paramInt)
  {
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    MessageViewHolder localMessageViewHolder;
    if (paramView == null)
    {
      localMessageViewHolder = new MessageViewHolder();
      // With a null parent, the inflater does not apply the root element's layout_ attributes.
      paramView = this.inflater.inflate(R.layout.message_list_item, null);
      localMessageViewHolder.titleView = ((TextView)paramView.findViewById(R.id.title));
      localMessageViewHolder.descriptionView = ((TextView)paramView.findViewById(R.id.description));
      localMessageViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.item_cb));
      paramView.setTag(localMessageViewHolder);
    }
    else
    {
      localMessageViewHolder = (MessageViewHolder)paramView.getTag();
    }
    localMessageViewHolder.titleView.setText(((MessageItem)this.messageFragment.messages.get(paramInt)).getTitle());
    localMessageViewHolder.descriptionView.setText(((MessageItem)this.messageFragment.messages.get(paramInt)).getDescription());
    // Outside edit mode the checkbox is hidden and its state is left alone.
    if (!this.messageFragment.editMode)
    {
      localMessageViewHolder.checkBox.setVisibility(View.GONE);
      return paramView;
    }
    localMessageViewHolder.checkBox.setVisibility(View.VISIBLE);
    // Both branches set the check explicitly, because a recycled row would otherwise keep the
    // previous item's check state.
    if (((MessageItem)this.messageFragment.messages.get(paramInt)).isChecked())
    {
      localMessageViewHolder.checkBox.setChecked(true);
      return paramView;
    }
    localMessageViewHolder.checkBox.setChecked(false);
    return paramView;
  }
}
