/*
 * Runs the deletion once the user confirms. When the report and its author are present and the
 * network is connected, it asks ReporterManager to delete the report by server id, passing the
 * author's user id for both id arguments along with the item's comment callback. When offline it
 * shows a network-unavailable toast instead.
 */
package dalnetia.fulive.nativeReporter.items;

import android.content.DialogInterface;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.nativeReporter.ReporterManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // A missing report or author ends the click silently, with nothing deleted and no toast.
        if (this.parent.holder.reporterInfo != null && this.parent.holder.reporterInfo.getAuthor() != null) {
            if (ConnectionChangeReceiver.isConnected()) {
                ReporterManager.getInstance().deleteReporter(this.parent.holder.reporterInfo.getServerId(), this.parent.holder.reporterInfo.getAuthor().getUserId(), this.parent.holder.reporterInfo.getAuthor().getUserId(), this.parent.holder.commentCallback);
            } else {
                Toast.makeText(this.parent.holder.context, this.parent.holder.context.getString(R.string.alt_network_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
