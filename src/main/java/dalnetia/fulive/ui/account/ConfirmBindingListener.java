/*
 * Confirmation button handler that closes the dialog. It then binds the chosen contact, or shows
 * the only-email-or-phone toast when a phone number or email is missing.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import dalnetia.fulive.R;

class ConfirmBindingListener implements DialogInterface.OnClickListener {
    final String contact;
    final NavigatorUserInfo activity;

    ConfirmBindingListener(NavigatorUserInfo navigatorUserInfo, String str) {
        this.activity = navigatorUserInfo;
        this.contact = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Binding goes ahead only if both phoneNumber and emailAddress are non-empty; one empty
        // value is enough to block it.
        if (TextUtils.isEmpty(this.activity.phoneNumber) || TextUtils.isEmpty(this.activity.emailAddress)) {
            this.activity.showToast(R.string.only_email_or_phone);
        } else {
            this.activity.bindAccount(this.contact);
        }
    }
}
