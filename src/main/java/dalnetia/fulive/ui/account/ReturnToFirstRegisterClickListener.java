/*
 * Dismisses the dialog and finishes the second registration step with RESULT_OK. The username and
 * password go back to the starting screen as "username" and "password" extras.
 */
package dalnetia.fulive.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReturnToFirstRegisterClickListener implements View.OnClickListener {
    final RegisterSecondByPhone activity;
    final Dialog dialog;
    
    ReturnToFirstRegisterClickListener(RegisterSecondByPhone activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
        // The intent only carries result data; setResult does not start RegisterFirstByPhone.
        Intent data = new Intent(activity, RegisterFirstByPhone.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", activity.username);
        bundle.putString("password", activity.password);
        data.putExtras(bundle);

        activity.setResult(RegisterSecondByPhone.RESULT_OK, data);

        activity.finish();              
    }
}
