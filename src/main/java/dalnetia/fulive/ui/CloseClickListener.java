/*
 * Closes the feedback screen by finishing its activity when the bound view is clicked.
 */
package dalnetia.fulive.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    CloseClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
