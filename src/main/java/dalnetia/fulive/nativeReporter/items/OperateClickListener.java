/*
 * Opens a ReporterPopupWindow for the item after marking the play button as pressed.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;

import dalnetia.fulive.nativeReporter.ReporterPopupWindow;
import dalnetia.fulive.nativeReporter.types.ReporterType;

class OperateClickListener implements View.OnClickListener {
    final ReporterItemView owner;

    OperateClickListener(ReporterItemView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.holder.playButton.setPressed(true);

        // Own-report modes anchor the popup on mediaLayout, and every other mode anchors it on
        // playButton, so the popup position differs by mode.
        if(owner.reportType == ReporterType.OWNREPORTER ||
                owner.reportType == ReporterType.OWNREPORTERDETAILS) {
            new ReporterPopupWindow(owner.context, owner.holder.mediaLayout, owner.reporterInfo, owner.reportType, owner.activity);
        }
        else {
            new ReporterPopupWindow(owner.context, owner.holder.playButton, owner.reporterInfo, owner.reportType, owner.activity);
        }
    }
}
