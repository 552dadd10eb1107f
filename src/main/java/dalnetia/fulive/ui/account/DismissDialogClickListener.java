/*
 * Dismisses the dialog given to the constructor when clicked. The activity reference is stored but
 * not used by the click.
 */
package dalnetia.fulive.ui.account;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final RegisterFirstByPhone activity;
    final Dialog dialog;
    
    DismissDialogClickListener(RegisterFirstByPhone activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();                    
    }
}
