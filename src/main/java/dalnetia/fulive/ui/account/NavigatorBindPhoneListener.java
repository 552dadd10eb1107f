/*
 * Click handler for the phone entry on NavigatorUserInfo: if the account has a stored mobile
 * number it offers to unbind it, otherwise it opens BindByPhone for a result. Both the number and
 * the mail are read from per-account prefs keyed by the account uid.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.UserPrefs;

class NavigatorBindPhoneListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorBindPhoneListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        String s = AccountHelper.getInstance(owner.context).getAccountUid();
        String s1 = UserPrefs.getPref(owner.context, s, "mobile");
        // A non-empty stored mobile number means the phone is already bound, so the unbind dialog
        // is shown instead.
        if (!TextUtils.isEmpty(s1)) {
            owner.showUnbindDialog("mobile", s1);
        } else {
            String s2 = UserPrefs.getPref(owner.context, s, "mail");
            Intent intent = new Intent();
            intent.putExtra("username", s);
            intent.putExtra("nickName", owner.nickName);
            intent.putExtra("mail", s2);
            intent.setClass(owner.context, BindByPhone.class);
            // Request code 3 marks this result in NavigatorUserInfo's result handling.
            owner.startActivityForResult(intent, 3);
        }
    }
}
