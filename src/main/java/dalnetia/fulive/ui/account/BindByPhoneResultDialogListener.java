/*
 * Closes a BindByPhone result dialog. Only resultCode 2, which BindByPhoneHandler uses after a
 * successful bind, sets RESULT_OK and finishes; 0 or any other value just dismisses.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.content.DialogInterface;

class BindByPhoneResultDialogListener implements DialogInterface.OnClickListener {
    final BindByPhone activity;
    final int resultCode;

    BindByPhoneResultDialogListener(BindByPhone activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (2 == resultCode) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
