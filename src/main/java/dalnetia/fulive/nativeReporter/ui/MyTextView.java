/*
 * TextView that cuts its text to the configured line count and appends a blue "...全文" marker.
 * onTextChanged records the caller's full text and marks it stale. onDraw calls resetText, which
 * measures the text with a StaticLayout matching the view's width and line spacing and trims it to
 * fit. The programmaticChange flag stops resetText's own setText from overwriting fullText.
 * setMaxLines and setLineSpacing keep local copies because that measurement needs them.
 */
package dalnetia.fulive.nativeReporter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    private String fullText;

    /**
     * -1 means no limit, and resetText then leaves the text uncut.
     */
    private int maxLines = -1;

    private boolean programmaticChange;

    private boolean isStale;

    private static final String ELLIPSIS = "...全文";

    private float lineSpacingMultiplier = 1.0F;

    private float lineAdditionalVerticalPadding = 0.0F;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses the same paint, content width and spacing as the view, so the measured line count
     * matches what is drawn.
     */
    private Layout createWorkingLayout(String workingText) {
        return new StaticLayout(workingText, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineAdditionalVerticalPadding, false);
    }

    private void resetText() {

        int maxLines = getMaxLines();

        String workingText = fullText;

        boolean truncated = false;

        if (maxLines != -1) {

            Layout layout = createWorkingLayout(workingText);

            if (layout.getLineCount() > maxLines) {

                // Cuts at the end of the last allowed line: with maxLines 2 it keeps text up to
                // getLineEnd(1), trimmed of surrounding whitespace.
                workingText = fullText.substring(0,
                        layout.getLineEnd(maxLines - 1)).trim();

                // Removes one trailing character per pass until the text plus the marker fits in
                // maxLines; an empty string ends the loop.
                while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {

                    int lastSpace = workingText.length() - 1;

                    if (lastSpace == -1) {
                        break;
                    }

                    workingText = workingText.substring(0, lastSpace);
                }

                workingText = workingText + ELLIPSIS;
                truncated = true;
            }
        }

        if (!workingText.equals(getText())) {

            // Set around setText so that onTextChanged does not record the shortened text as the
            // new full text.
            programmaticChange = true;

            try {
                SpannableStringBuilder sb = new SpannableStringBuilder(workingText);
                ForegroundColorSpan fgcs = new ForegroundColorSpan(Color.BLUE);
                if (truncated) {
                    // Colours only the trailing marker characters blue; untruncated text gets no
                    // span.
                    sb.setSpan(fgcs, workingText.length() - ELLIPSIS.length(), workingText.length(), 256);
                }
                setText(sb);

                invalidate();
            } finally {
                programmaticChange = false;
            }
        }

        isStale = false;
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Runs on every draw; when the text is stale, the built-in ellipsizing is turned off and
        // the text is rebuilt a second time.
        resetText();

        // 如果TextView有一个新的布局，那么我们需要去应用一个新的文本处理，该方法是下面onTextChanged方法，假如是true则调用
        if (isStale) {
            // Make sure we don't try and add ellipsis
            super.setEllipsize(null);
            // Force relayout
            resetText();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {

        super.onTextChanged(text, start, before, after);

        // Only external text changes update fullText and mark it for re-truncation.
        if (!programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {

        // Stored for createWorkingLayout so that measured lines follow the rendered spacing.
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxlines) {

        super.setMaxLines(maxlines);

        // Marks the text stale so the next draw re-truncates it with the new limit.
        this.maxLines = maxlines;
        isStale = true;
    }
}
