/*
 * On cancel of the wait dialog, dismisses it and sets the activity's ignoreResponse flag; the
 * request itself is not stopped here.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class BindByPhoneCancelListener implements DialogInterface.OnCancelListener {
    final BindByPhone activity;

    BindByPhoneCancelListener(BindByPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.waitDialog.dismiss();
        activity.ignoreResponse = true;
    }
}
