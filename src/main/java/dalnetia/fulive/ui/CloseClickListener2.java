package dalnetia.fulive.ui;

import android.view.View;

/**
 * Closes the message view activity.
 */
class CloseClickListener2
  implements View.OnClickListener
{
  final MessageViewActivity activity;

  CloseClickListener2(MessageViewActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
