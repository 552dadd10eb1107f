/*
 * A pushed message with a checked flag added, which edit mode uses to mark rows for deletion.
 */
package dalnetia.fulive.ui;

import dalnetia.fulive.manager.bean.BaiduPushDataBean;

class MessageItem extends BaiduPushDataBean
{
  private boolean checked;

  public boolean isChecked()
  {
    return this.checked;
  }

  public void setChecked(boolean paramBoolean)
  {
    this.checked = paramBoolean;
  }
}
