/*
 * A GridView that measures itself to the full height of its content, so it can sit inside a
 * scrolling parent. It reads the column width through reflection on platforms older than API 16.
 * It can also report taps that land between or below items to an OnTouchBlankListener.
 */
package dalnetia.fulive.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import java.lang.reflect.Field;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    @Override
    public int getColumnWidth() {
        int mColumnWidth = 0;
        // GridView.getColumnWidth became public in API 16; older platforms read the private field,
        // and a missing or inaccessible field becomes a RuntimeException.
        if (Build.VERSION.SDK_INT >= 16) {
            mColumnWidth = super.getColumnWidth();
        } else {
            try {
                Field field = GridView.class.getDeclaredField("mColumnWidth");
                field.setAccessible(true);
                mColumnWidth = ((Integer) field.get(this)).intValue();
                field.setAccessible(false);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return mColumnWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a large size that still fits in a measure spec's size bits.
        // With AT_MOST, the grid measures every row and takes its full content height, so it does
        // not scroll by itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankListener listener) {
        mTouchBlankPosListener = listener;
    }

    /**
     * When null, onTouchEvent behaves exactly like a plain GridView.
     */
    private OnTouchBlankListener mTouchBlankPosListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchBlankPosListener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }

            switch (event.getActionMasked()) {
                // Only the final lift is checked: down and move events still reach the superclass,
                // so scrolling and press states work as normal.
                case MotionEvent.ACTION_UP:
                    // When no item is under the point, the listener's return value becomes the
                    // result and the superclass never sees this ACTION_UP.
                    if (pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION)
                        return mTouchBlankPosListener.onTouchBlank();
                    else
                        return super.onTouchEvent(event);

                default:
                    return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

}
