/*
 * Dismisses the dialog given to the constructor when clicked. The activity reference is stored but
 * not used by the click.
 */
package dalnetia.fulive.ui.account;

import android.app.Dialog;
import android.view.View;

class DismissSecondDialogClickListener implements View.OnClickListener {
    final RegisterSecondByPhone activity;
    final Dialog dialog;
    
    DismissSecondDialogClickListener(RegisterSecondByPhone activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();                    
    }
}
