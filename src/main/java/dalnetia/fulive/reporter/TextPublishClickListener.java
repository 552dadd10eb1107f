/*
 * Publishes the typed text with the activity's publish type and callback, closing the screen only
 * when publishText reports success, so a failed attempt keeps the text for editing.
 */
package dalnetia.fulive.reporter;

import android.view.View;

class TextPublishClickListener implements View.OnClickListener {

    final TextPublishActivity activity;

    TextPublishClickListener(TextPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.publishText(activity.onlyTextEdit.getText().toString(),
                activity.publishType, activity.textCallback)) {
            activity.finish();
        }
    }
}
