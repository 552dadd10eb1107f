/*
 * Negative-button handler for the delete confirmation. onClick is empty, so choosing it leaves the
 * report in place.
 */
package dalnetia.fulive.nativeReporter.items;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    CancelDialogListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
