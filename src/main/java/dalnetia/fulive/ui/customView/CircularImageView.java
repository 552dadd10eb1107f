/*
 * Draws the view's drawable as a circle with a shadowed border ring. On each draw, the bitmap is
 * taken from the current drawable, scaled to the canvas, set as a shader, and painted inside a
 * circle sized from the inner width stored by onMeasure. onMeasure subtracts twice the border
 * width from the measured size, and onDraw adds it back when placing the centre. The drawable must
 * be a BitmapDrawable, or loadBitmap throws.
 */
package dalnetia.fulive.ui.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircularImageView extends ImageView {

    private Paint paint;

    private Paint paintBorder;

    private BitmapShader shader;

    private int borderWidth = 0;

    private int viewWidth;

    private int viewHeight;

    private Bitmap image;

    public CircularImageView(Context context) {
        super(context);
        setup();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * When the drawable is null, image keeps the bitmap from an earlier draw.
     */
    private void loadBitmap() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getDrawable();

        if (bitmapDrawable != null) {
            image = bitmapDrawable.getBitmap();
        }


    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpecHeight);
        int size = MeasureSpec.getSize(measureSpecHeight);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Outside EXACTLY mode, this keeps the previous measurement's height; the inner height
            // is 0 on the first pass.
            result = viewHeight + (borderWidth * 2) - 2;
        }

        // The extra 2 pixels are added in both modes: an EXACTLY spec of 100 gives 102, while in
        // the other branch the -2 and +2 cancel.
        result += 2;

        return result;
    }

    private int measureWidth(int measureSpecWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpecWidth);
        int size = MeasureSpec.getSize(measureSpecWidth);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Outside EXACTLY mode this returns the inner width from the last measurement, which
            // is 0 on the first pass.
            result = viewWidth;
        }

        return result;
    }

    private void setup() {
        paint = new Paint();
        paint.setAntiAlias(true);

        paintBorder = new Paint();
        // paintBorder is created first, because setBorderColor does nothing while it is null.
        setBorderColor(Color.WHITE);
        paintBorder.setAntiAlias(true);

        // A software layer is used so that the shadow layer set on paintBorder is drawn around the
        // circle.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, paintBorder);
        this.paintBorder.setShadowLayer(4.0f, 0.0f, 2.0f, Color.WHITE);
    }


    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        loadBitmap();

        if (image != null) {
            // The bitmap is scaled to the whole canvas on each draw, and CLAMP repeats the edge
            // pixels outside it.
            Bitmap circleBitmap = Bitmap.createScaledBitmap(image, canvas.getWidth(), canvas.getHeight(), false);
            shader = new BitmapShader(circleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            // Both axes use viewWidth, so the circle assumes a square view. Example: viewWidth 100
            // and borderWidth 5 give a centre of 55, a border radius of 51 and an image radius of
            // 46.
            int circleCenter = viewWidth / 2;

            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter + borderWidth - 4.0f, paintBorder);

            // The image circle is drawn after the border circle and is smaller by borderWidth, so
            // only a ring of the border stays visible.
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter - 4.0f, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);

        // These inner sizes feed onDraw and the next non-EXACTLY measure pass.
        viewWidth = width - (borderWidth * 2);
        viewHeight = height - (borderWidth * 2);

        setMeasuredDimension(width, height);
    }

    public void setBorderColor(int borderColor) {
        if (paintBorder != null) {
            paintBorder.setColor(borderColor);
        }

        invalidate();
    }

    /**
     * Only invalidate is called, so the measured size keeps the old border until the next layout
     * pass.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;

        invalidate();
    }
}
