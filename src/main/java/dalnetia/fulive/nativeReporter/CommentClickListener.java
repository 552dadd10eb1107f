/*
 * Closes the popup when the comment item is tapped and takes no other action.
 */
package dalnetia.fulive.nativeReporter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final ReporterPopupWindow owner;

    CommentClickListener(ReporterPopupWindow popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupWindow.dismiss();
    }
}
