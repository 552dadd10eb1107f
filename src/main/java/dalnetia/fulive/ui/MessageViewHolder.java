/*
 * Holds the title, description and checkbox views of one message row, cached in the row's tag.
 */
package dalnetia.fulive.ui;

import android.widget.CheckBox;
import android.widget.TextView;

class MessageViewHolder
{
  public TextView descriptionView;
  public CheckBox checkBox;
  public TextView titleView;
}
