/*
 * ImageView that keeps the width it is given and sets its height from the drawable's aspect ratio.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以根据图片的真实比例测量自身的ImageView
 */
public class ScaleWidthImageView extends ImageView
{

    public ScaleWidthImageView(Context context)
    {
        super(context);
    }

    public ScaleWidthImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measured first so every path has dimensions set; they are then overridden when a ratio
        // is known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();

        if (d != null)
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A drawable without an intrinsic width (0 or negative, as with a ColorDrawable) falls
            // back to normal measuring.
            if (d.getIntrinsicWidth() > 0)
            {
                // Integer arithmetic: a width of 720 with a 400x300 image gives 720 * 300 / 400 =
                // 540.
                int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                setMeasuredDimension(width, height);
            }
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
