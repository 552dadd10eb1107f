/*
 * Places a popup built from a given layout next to an anchor view and picks one of six effects:
 * left, middle or right, each opening up or down. The expected order is measurePopup, then
 * createPopupWindow, computeEffect or getDefaultEffect, applyBackground, computeOffset, and last
 * showAt. The popup size is cached by measurePopup and read by computeEffect and computeOffset, so
 * skipping that call leaves both sizes at zero.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.LongClickEffect;

public class LongClickPopup
{
  private Activity activity;
  private View anchorView;
  private PopupWindow popupWindow;
  private int popupHeight;
  private int popupWidth;
  private LinearLayout layout;

  public LongClickPopup(LinearLayout paramLinearLayout, View paramView, Activity paramActivity)
  {
    this.layout = paramLinearLayout;
    this.anchorView = paramView;
    this.activity = paramActivity;
  }

  public PopupWindow createPopupWindow()
  {
    // -2 is LayoutParams.WRAP_CONTENT for both width and height.
    this.popupWindow = new PopupWindow(this.layout, -2, -2);
    return this.popupWindow;
  }

  @SuppressLint("NewApi")
  public LongClickEffect computeEffect(int paramInt)
  {
    LongClickEffect localLongClickEffect;
    boolean bool = true;
    int[] arrayOfInt = new int[2];
    this.anchorView.getLocationOnScreen(arrayOfInt);
    int i = this.popupHeight;
    int j = this.activity.getWindowManager().getDefaultDisplay().getHeight() - (arrayOfInt[1] + this.anchorView.getHeight());
    // enough room below the anchor: open downwards
    if (j > i)
      bool = false;
    switch (paramInt)
    {
    case 1:
      if (bool)
        localLongClickEffect = LongClickEffect.MIDDLEUP;
      else
        localLongClickEffect = LongClickEffect.MIDDLEDOWN;
      break;
    case 2:
      if ((arrayOfInt[0] >= 0) && (arrayOfInt[0] < this.anchorView.getWidth()))
      {
        if (bool)
          localLongClickEffect = LongClickEffect.LEFTUP;
        else
          localLongClickEffect = LongClickEffect.LEFTDOWN;
        break;
      }
      if (bool)
        localLongClickEffect = LongClickEffect.RIGHTUP;
      else
        localLongClickEffect = LongClickEffect.RIGHTDOWN;
      break;
    default:
      // Any other mode splits the screen in half-anchor widths. With an anchor 240 wide, x=100 is
      // left, x=300 is middle and x=400 is right; a negative x also gives right.
      if ((arrayOfInt[0] >= 1 * this.anchorView.getWidth() / 2) && (arrayOfInt[0] < 3 * this.anchorView.getWidth() / 2))
      {
        if (bool)
          localLongClickEffect = LongClickEffect.MIDDLEUP;
        else
          localLongClickEffect = LongClickEffect.MIDDLEDOWN;
        break;
      }
      if ((arrayOfInt[0] >= 0) && (arrayOfInt[0] < 1 * this.anchorView.getWidth() / 2))
      {
        if (bool)
          localLongClickEffect = LongClickEffect.LEFTUP;
        else
          localLongClickEffect = LongClickEffect.LEFTDOWN;
        break;
      }
      if (bool)
        localLongClickEffect = LongClickEffect.RIGHTUP;
      else
        localLongClickEffect = LongClickEffect.RIGHTDOWN;
      break;
    }
    return localLongClickEffect;
  }

  @SuppressLint("NewApi")
  public void applyBackground(LongClickEffect paramLongClickEffect)
  {
    // Each UP effect takes the matching *_down drawable and each DOWN effect the plain one.
    // RIGHTDOWN falls out of the switch to bg_right.
    switch (paramLongClickEffect)
    {
    default:
      return;
    case LEFTUP:
      this.layout.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_left_down));
      return;
    case MIDDLEUP:
      this.layout.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_middle_down));
      return;
    case RIGHTUP:
      this.layout.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_right_down));
      return;
    case LEFTDOWN:
      this.layout.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_left));
      return;
    case MIDDLEDOWN:
      this.layout.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_middle));
      return;
    case RIGHTDOWN:
    }
    this.layout.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_right));
  }

  @SuppressLint("NewApi")
  public void showAt(int[] paramArrayOfInt)
  {
    // Gravity 0 makes the two values absolute screen coordinates, as computeOffset returns them;
    // createPopupWindow must have run first.
    this.popupWindow.showAtLocation(this.anchorView, 0, paramArrayOfInt[0], paramArrayOfInt[1]);
  }

  public int[] computeOffset(LongClickEffect paramLongClickEffect, int[] paramArrayOfInt)
  {
    int[] arrayOfInt = new int[2];
    this.anchorView.getLocationOnScreen(arrayOfInt);
    switch (paramLongClickEffect)
    {
    case LEFTDOWN:
      arrayOfInt[0] += paramArrayOfInt[0];
      arrayOfInt[1] += this.anchorView.getHeight() + paramArrayOfInt[1];
      break;
    case MIDDLEDOWN:
      arrayOfInt[0] = (arrayOfInt[0] - (this.popupWidth - this.anchorView.getWidth()) / 2 + paramArrayOfInt[0]);
      arrayOfInt[1] += this.anchorView.getHeight() + paramArrayOfInt[1];
      break;
    case RIGHTDOWN:
      arrayOfInt[0] = (arrayOfInt[0] - (this.popupWidth - this.anchorView.getWidth()) + paramArrayOfInt[0]);
      arrayOfInt[1] += this.anchorView.getHeight() + paramArrayOfInt[1];
      break;
    case LEFTUP:
      arrayOfInt[0] += paramArrayOfInt[0];
      arrayOfInt[1] = (arrayOfInt[1] - paramArrayOfInt[1] - this.popupHeight);
      break;
    case MIDDLEUP:
      arrayOfInt[0] = (arrayOfInt[0] - (this.popupWidth - this.anchorView.getWidth()) / 2 + paramArrayOfInt[0]);
      arrayOfInt[1] = (arrayOfInt[1] - paramArrayOfInt[1] - this.popupHeight);
      break;
    case RIGHTUP:
      arrayOfInt[0] = (arrayOfInt[0] - (this.popupWidth - this.anchorView.getWidth()) + paramArrayOfInt[0]);
      arrayOfInt[1] = (arrayOfInt[1] - paramArrayOfInt[1] - this.popupHeight);
      break;
    default:
      break;
    }
    return arrayOfInt;
  }

  public LongClickEffect getDefaultEffect()
  {
    // Mode 3 reaches the default branch of computeEffect, the three-way split by half anchor
    // widths.
    return computeEffect(3);
  }

  public int[] measurePopup()
  {
    // A measure spec of 0 is UNSPECIFIED, so the layout reports its natural size.
    this.layout.measure(0, 0);
    this.popupWidth = this.layout.getMeasuredWidth();
    this.popupHeight = this.layout.getMeasuredHeight();
    return new int[] { this.popupWidth, this.popupHeight };
  }
}
