/*
 * Handles a click on a report's delete control: it marks the close button pressed and shows a
 * confirmation dialog. The positive button hands off to DeleteConfirmListener and the negative one
 * to CancelDialogListener; both hold this listener to reach the item.
 */
package dalnetia.fulive.nativeReporter.items;

import android.view.View;

import dalnetia.fulive.R;
import dalnetia.fulive.ui.customView.MessageDialog;

class DeleteClickListener implements View.OnClickListener {
    final ReporterItemView holder;

    DeleteClickListener(ReporterItemView reporterItemView) {
        this.holder = reporterItemView;
    }

    public void onClick(View view) {
        this.holder.holder.closeButton.setPressed(true);
        MessageDialog messageDialog = new MessageDialog(this.holder.context, null, "确定删除当前报道？");
        messageDialog.createBuilder().setPositiveButton(R.string.common_positive_button, new DeleteConfirmListener(this)).setNegativeButton(R.string.common_negative_button, new CancelDialogListener(this));
        messageDialog.show();
    }
}
