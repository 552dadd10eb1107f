/*
 * Button handler that only dismisses the dialog that was clicked; the stored NavigatorUserInfo is
 * not used.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final NavigatorUserInfo activity;

    DialogCloseListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
