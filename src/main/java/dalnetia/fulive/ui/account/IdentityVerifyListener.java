/*
 * Dialog button handler that closes the dialog and opens WebViewActivity on an identity page for
 * the default account. It waits for a result under request code 1001.
 */
package dalnetia.fulive.ui.account;

import android.content.DialogInterface;
import android.content.Intent;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.WebViewActivity;

class IdentityVerifyListener implements DialogInterface.OnClickListener {
    final NavigatorUserInfo activity;

    IdentityVerifyListener(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The default account's stored hubUserId becomes the userId parameter, next to a flag
        // marking the request as coming from Android.
        String url = "http://portal.example:8080/ms-web/jsp/Employee_Identity.jsp?fromAndroid=1&userId="
                + UserPrefs.getPref(this.activity, AppConstants.defaultAccount, "hubUserId");
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivityForResult(intent, 1001);
    }
}
