/*
 * Ends the app from a dialog button by finishing the browser activity and then calling
 * System.exit(0), which terminates the process at once.
 */
package dalnetia.fulive.ui;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
    final RightMenuAction menuAction;

    ExitAppListener(RightMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.menuAction.mBrowserApp.finish();
        System.exit(0);
    }
}
