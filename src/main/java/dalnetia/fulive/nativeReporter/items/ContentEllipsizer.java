package dalnetia.fulive.nativeReporter.items;

import android.view.View;

class ContentEllipsizer implements Runnable {
    final ReporterItemView holder;

    ContentEllipsizer(ReporterItemView reporterItemView) {
        this.holder = reporterItemView;
    }

    /**
     * Content over 3 lines ends up clamped to 3 with the expand view shown. Content of 3 lines or
     * fewer hides it. Text is set again after each setMaxLines.
     */
    public void run() {
        String itemContent = this.holder.getContentText();
        // Lay out with one extra line to detect overflow, then clamp to 3 lines and show the expand control.
        this.holder.holder.contentView.setMaxLines(4);
        this.holder.holder.contentView.setText(itemContent);
        if (this.holder.holder.contentView.getLineCount() > 3) {
            this.holder.holder.contentView.setMaxLines(3);
            this.holder.holder.contentView.setText(itemContent);
            this.holder.holder.replyView.setVisibility(View.VISIBLE);
            return;
        }
        this.holder.holder.replyView.setVisibility(View.GONE);
    }
}
