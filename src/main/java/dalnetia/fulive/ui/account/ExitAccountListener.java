/*
 * Button handler that closes the dialog, sets result code 106 for the caller and finishes
 * NavigatorUserInfo.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ExitAccountListener implements DialogInterface.OnClickListener {
    final NavigatorUserInfo activity;

    ExitAccountListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(106);
        this.activity.finish();
    }
}
