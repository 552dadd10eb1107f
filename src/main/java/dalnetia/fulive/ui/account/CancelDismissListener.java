/*
 * When its dialog is cancelled, it closes the NavigatorUserInfo progress dialog rather than the
 * dialog passed in.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    final NavigatorUserInfo activity;

    CancelDismissListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.progressDialog.dismiss();
    }
}
