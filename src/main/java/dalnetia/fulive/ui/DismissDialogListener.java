/*
 * Closes the dialog whose button was pressed and takes no further action, whichever button value
 * arrives.
 */
package dalnetia.fulive.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RightMenuAction menuAction;

    DismissDialogListener(RightMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
