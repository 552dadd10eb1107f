/*
 * Click handler that holds one MessageViewActivity and finishes it whenever the view it is
 * attached to is clicked.
 */
package dalnetia.fulive.ui;

import android.view.View;

/**
 * Closes the message view activity.
 */
class MessageViewCloseListener
  implements View.OnClickListener
{
  final MessageViewActivity activity;

  MessageViewCloseListener(MessageViewActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
