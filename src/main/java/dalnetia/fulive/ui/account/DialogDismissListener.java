/*
 * Dialog button handler whose only effect is to dismiss the clicked dialog; the NavigatorUserInfo
 * it keeps is not read.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final NavigatorUserInfo activity;

    DialogDismissListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
