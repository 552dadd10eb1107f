/*
 * Dismisses the dialog whose button was pressed and nothing more; the activity field is stored but
 * never used here.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final NavigatorUserInfo activity;

    DismissDialogListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
