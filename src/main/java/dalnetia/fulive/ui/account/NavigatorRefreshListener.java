/*
 * Despite its name, this click listener asks NavigatorUserInfo to confirm logout by calling
 * confirmLogout().
 */
package dalnetia.fulive.ui.account;

import android.view.View;

class NavigatorRefreshListener implements View.OnClickListener {
    final NavigatorUserInfo owner;

    NavigatorRefreshListener(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }

    public void onClick(View view) {
        owner.confirmLogout();
    }
}
