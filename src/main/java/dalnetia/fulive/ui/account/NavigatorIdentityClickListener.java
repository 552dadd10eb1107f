/*
 * Click handler for the identity entry on NavigatorUserInfo that opens WebViewActivity on one of
 * two portal pages. The page depends on whether the employee check has passed. Both URLs carry the
 * stored hub user id and the account's password hash as query parameters, which are appended
 * without URL encoding. The two request codes let NavigatorUserInfo tell the results apart: 1002
 * for the page shown after the check and 1001 for the check page.
 */
package dalnetia.fulive.ui.account;

import android.content.Intent;
import android.view.View;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.AccountHelper;
import dalnetia.fulive.comm.support.UserPrefs;
import dalnetia.fulive.ui.WebViewActivity;

class NavigatorIdentityClickListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorIdentityClickListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        if (owner.isEmpnoAuthenticated) {
            // The user id comes from the shared app prefs and not from the per-account prefs that
            // other handlers use.
            String userId = UserPrefs.getPref(owner, AppConstants.PREFS_NAME, "hubUserId");
            String passwordMD5 = AccountHelper.getInstance(owner.context)
                    .getPassword();
            String query = (new StringBuilder("userId=")).append(userId)
                    .append("&passwordMD5=").append(passwordMD5).toString();
            String url = (new StringBuilder()).
                    append("http://portal.example:8080/ms-web/jsp/Identity_Success.jsp").append("?")
                    .append(query).toString();
            Intent intent = new Intent(owner, WebViewActivity.class);
            intent.putExtra("url", url);
            owner.startActivityForResult(intent, 1002);
        } else {
            String userId = UserPrefs.getPref(owner, AppConstants.PREFS_NAME, "hubUserId");
            String passwordMD5 = AccountHelper.getInstance(owner.context)
                    .getPassword();
            // Only this branch adds fromAndroid=1, so the query reads
            // fromAndroid=1&userId=...&passwordMD5=....
            String query = (new StringBuilder("fromAndroid=1&userId=")).append(userId)
                    .append("&passwordMD5=").append(passwordMD5)
                    .toString();
            String url = (new StringBuilder()).
                    append("http://portal.example:8080/ms-web/jsp/Employee_Identity.jsp").append("?")
                    .append(query).toString();
            Intent intent = new Intent(owner, WebViewActivity.class);
            intent.putExtra("url", url);
            owner.startActivityForResult(intent, 1001);
        }
    }
}
