/*
 * Cancel handler that dismisses the dialog being cancelled; the NavigatorUserInfo reference is
 * stored but not used by this method.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class DialogCancelCloseListener implements DialogInterface.OnCancelListener {
    final NavigatorUserInfo activity;

    DialogCancelCloseListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
