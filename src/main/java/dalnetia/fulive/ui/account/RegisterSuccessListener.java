/*
 * Button handler for the registration success dialog. It closes the dialog and finishes
 * RegisterByMail with RESULT_OK, returning the new email and password as username and password
 * extras.
 */
package dalnetia.fulive.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RegisterSuccessListener implements View.OnClickListener {
    final Dialog dialog;
    final RegisterByMail activity;

    RegisterSuccessListener(RegisterByMail registerByMail, Dialog dialog) {
        this.activity = registerByMail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The target class only labels the intent; setResult hands it back to the caller instead
        // of starting that screen.
        Intent intent = new Intent(this.activity, RegisterFirstByPhone.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", this.activity.email);
        bundle.putString("password", this.activity.password);
        intent.putExtras(bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
