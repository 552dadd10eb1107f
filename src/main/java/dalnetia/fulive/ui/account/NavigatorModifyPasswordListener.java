/*
 * Click listener that opens ModifyPassword for the current account, passing its uid under "uid".
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.comm.support.AccountHelper;

class NavigatorModifyPasswordListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorModifyPasswordListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        Intent intent = new Intent(owner, ModifyPassword.class);
        String s = AccountHelper.getInstance(owner).getAccountUid();
        intent.putExtra("uid", s);
        // Request code 5 identifies this result when NavigatorUserInfo receives it.
        owner.startActivityForResult(intent, 5);
    }
}
