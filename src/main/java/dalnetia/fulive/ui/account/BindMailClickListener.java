/*
 * Click handler for the mail binding row. With no stored mail it opens BindByMail and waits for a
 * result; otherwise it asks whether to unbind the stored address.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.UserPrefs;

class BindMailClickListener implements View.OnClickListener {
    final NavigatorUserInfo activity;

    BindMailClickListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(View v) {
        String accountId = AccountHelper.getInstance(this.activity.context).getAccountUid();
        String mail = UserPrefs.getPref(this.activity.context, accountId, "mail");
        // Empty or null mail means no address is bound, so the bind screen is given the mobile
        // number and nickname, and its result returns under request code 4.
        if (TextUtils.isEmpty(mail)) {
            String mobileNum = UserPrefs.getPref(this.activity.context, accountId, "mobile");
            Intent intent = new Intent();
            // mail is empty at this point, so this extra carries an empty or null value.
            intent.putExtra("mail", mail);
            intent.putExtra("username", accountId);
            intent.putExtra("nickName", this.activity.nickName);
            intent.putExtra("phoneNum", mobileNum);
            intent.setClass(this.activity.context, BindByMail.class);
            this.activity.startActivityForResult(intent, 4);
            return;
        }
        this.activity.showUnbindDialog("mail", mail);
    }
}
