package dalnetia.fulive.ui.account;

import android.content.DialogInterface;

class ModifyPasswordConfirmListener implements DialogInterface.OnClickListener {
    final ModifyPassword owner;

    ModifyPasswordConfirmListener(ModifyPassword modifypassword) {
        owner = modifypassword;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        owner.setResult(-1);
        owner.finish();
    }
}
