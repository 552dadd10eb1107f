/*
 * Toggles the message list between browse and edit mode. It updates the button text, the
 * visibility of the action buttons and the shared editMode flag that the adapter and the item
 * listener read.
 */
package dalnetia.fulive.ui;

import android.view.View;

import dalnetia.fulive.R;

import java.util.Iterator;

class EditClickListener
  implements View.OnClickListener
{
  final MessageListFragment messageFragment;

  EditClickListener(MessageListFragment messageFragment)
  {
    this.messageFragment = messageFragment;
  }

  public void onClick(View paramView)
  {
    // Leaving edit mode clears every check, so no selection is carried into the next edit session.
    if (this.messageFragment.editMode)
    {
      this.messageFragment.editView.setText(R.string.edit);
      Iterator localIterator = this.messageFragment.messages.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
        {
          this.messageFragment.buttonLayout.setVisibility(View.GONE);
          this.messageFragment.adapter.notifyDataSetChanged();
          this.messageFragment.editMode = false;
          return;
        }
        MessageItem localMessageItem = (MessageItem)localIterator.next();
        localMessageItem.setChecked(false);
      }
    }
    // Entering edit mode shows the clear and delete buttons and redraws the rows so that their
    // checkboxes appear.
    this.messageFragment.editView.setText(R.string.collection_finish);
    this.messageFragment.buttonLayout.setVisibility(View.VISIBLE);
    this.messageFragment.adapter.notifyDataSetChanged();
    this.messageFragment.editMode = true;
  }
}
